// Stand-in for the backend of the bundled offer-wall SDK io.privonor, on this machine only.
// Implemented here (the SDK's monitoring):
//   POST /v1/sdk-monitoring/log     a batch of SDK logs: {"Metadata":{...},"Logs":{"Algorithm","Data"}};
//                                   Data is RSA-OAEP-256+AES-256-GCM for this server's key (the
//                                   SDK's remote config LogsPublicKey); it is decrypted and kept.
//   POST /v1/sdk-monitoring/metric  a batch of SDK metrics: {"Metadata":{...},"Metrics":[...]}; kept.
//   GET  /_stub/state               what this stand-in holds: its LogsPublicKey, the logs and metrics
//                                   received (for tests; the SDK doesn't call it).
// The SDK's other parts add their endpoints in routes-*.js beside this file: each exports
// function (routes, state, { ok, fail, base }) (base: this server's address) that adds 'METHOD /path': (body, res, url) handlers.
// Usage: node server.js [port]   (default 1370; the app's setting privonor_backend_url points here)
const http = require('http');
const crypto = require('crypto');

const port = Number(process.argv[2] || 1370);
const { publicKey, privateKey } = crypto.generateKeyPairSync('rsa', { modulusLength: 2048 });
const logsPublicKey = publicKey.export({ type: 'spki', format: 'der' }).toString('base64');
const state = { LogsPublicKey: logsPublicKey, Logs: [], Metrics: [] };

const METADATA = ['SDKHash', 'Wrapper', 'SDKVersion', 'OSVersion', 'Platform'];

function fail(res, code, error) {
  res.writeHead(code, { 'Content-Type': 'application/json' });
  res.end(JSON.stringify({ error }));
}

function ok(res, body) {
  res.writeHead(200, { 'Content-Type': 'application/json' });
  res.end(JSON.stringify(body));
}

// wrapped AES key (key size of our RSA key) | 12-byte IV | ciphertext | 16-byte GCM tag
function decryptLogs(data) {
  const bytes = Buffer.from(data, 'base64');
  const keySize = privateKey.asymmetricKeyDetails.modulusLength / 8;
  if (bytes.length < keySize + 12 + 16) throw new Error('too short');
  const aesKey = crypto.privateDecrypt(
    { key: privateKey, padding: crypto.constants.RSA_PKCS1_OAEP_PADDING, oaepHash: 'sha256' },
    bytes.subarray(0, keySize));
  const iv = bytes.subarray(keySize, keySize + 12);
  const decipher = crypto.createDecipheriv('aes-256-gcm', aesKey, iv);
  decipher.setAuthTag(bytes.subarray(bytes.length - 16));
  const plain = Buffer.concat([decipher.update(bytes.subarray(keySize + 12, bytes.length - 16)), decipher.final()]);
  return JSON.parse(plain.toString('utf8'));
}

const routes = {
  'POST /v1/sdk-monitoring/log': (body, res) => {
    const missing = METADATA.filter((k) => typeof (body.Metadata || {})[k] !== 'string');
    if (missing.length) return fail(res, 400, 'Metadata lacks ' + missing.join(', '));
    const logs = body.Logs || {};
    if (logs.Algorithm !== 'RSA-OAEP-256+AES-256-GCM') return fail(res, 400, 'unknown Algorithm ' + logs.Algorithm);
    let entries;
    try {
      entries = decryptLogs(String(logs.Data || '')).Entries;
    } catch (e) {
      return fail(res, 400, 'Data does not decrypt: ' + e.message);
    }
    if (!Array.isArray(entries)) return fail(res, 400, 'no Entries');
    state.Logs.push({ Metadata: body.Metadata, Entries: entries });
    ok(res, { Received: entries.length });
  },
  'POST /v1/sdk-monitoring/metric': (body, res) => {
    const missing = METADATA.filter((k) => typeof (body.Metadata || {})[k] !== 'string');
    if (missing.length) return fail(res, 400, 'Metadata lacks ' + missing.join(', '));
    if (!Array.isArray(body.Metrics)) return fail(res, 400, 'no Metrics');
    state.Metrics.push({ Metadata: body.Metadata, Metrics: body.Metrics });
    ok(res, { Received: body.Metrics.length });
  },
  'GET /_stub/state': (body, res) => ok(res, state),
};

for (const file of require('fs').readdirSync(__dirname).filter((f) => /^routes-.*\.js$/.test(f)).sort())
  require('./' + file)(routes, state, { ok, fail, base: 'http://127.0.0.1:' + port + '/' });

http.createServer((req, res) => {
  const url = new URL(req.url, 'http://localhost');
  const key = req.method + ' ' + url.pathname;
  // A route's * stands for one path segment.
  const route = routes[key] || (Object.entries(routes).find(([k]) => k.includes('*') &&
    new RegExp('^' + k.split('*').map((p) => p.replace(/[.?+^$()|[\]\\]/g, '\\$&')).join('[^/]+') + '$').test(key)) || [])[1];
  if (!route) return fail(res, 404, 'no such endpoint');
  const chunks = [];
  req.on('data', (c) => chunks.push(c));
  req.on('end', () => {
    let body = {};
    if (req.method !== 'GET') {
      try {
        body = JSON.parse(Buffer.concat(chunks).toString('utf8'));
      } catch (e) {
        return fail(res, 400, 'body is not JSON');
      }
    }
    route(body, res, url);
  });
}).listen(port, '127.0.0.1', () => console.log('privonor backend stand-in on 127.0.0.1:' + port));
