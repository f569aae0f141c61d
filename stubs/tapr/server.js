// Stand-in for the survey SDK's server (TR; the host DevConfig names), on this machine only. Debuggable
// builds reach it through the SDK's setting file src/main/assets/development.conf.
// GET /events?type=..&source=..&offer_id=..&offer_name=..&timestamp=.. records an offer's impression or
// click and answers how many of that type the offer has had. Answers are signed as the SDK checks them:
// "sig" = HMAC-SHA1 (hex) of the JSON without "sig", keyed with HMAC-SHA1(key "SIGNING_KEY_PLACEHOLDER",
// data = the app's secret), over the JSON as Android's org.json writes it.
// Usage: node server.js [port] [secret]   (default 1350, "stand-in-secret")
const http = require('http');
const crypto = require('crypto');

const port = Number(process.argv[2] || 1350);
const secret = process.argv[3] || 'stand-in-secret';
const counts = new Map();

const hmac = (key, data) => crypto.createHmac('sha1', key).update(data).digest('hex');
const signKey = hmac('SIGNING_KEY_PLACEHOLDER', secret);

function send(res, status, body) {
  body.sig = hmac(signKey, JSON.stringify(body).replace(/\//g, '\\/'));
  res.writeHead(status, { 'Content-Type': 'application/json; charset=utf-8' });
  res.end(JSON.stringify(body).replace(/\//g, '\\/'));
}

http.createServer((req, res) => {
  const url = new URL(req.url, 'http://localhost');
  if (req.method !== 'GET' || url.pathname !== '/events') return send(res, 404, { status: 'error', message: 'not found' });
  const q = url.searchParams;
  const type = q.get('type');
  const offerId = Number(q.get('offer_id'));
  if (!['impression', 'click'].includes(type) || !Number.isInteger(offerId) || !/^\d+$/.test(q.get('timestamp') || '')) {
    return send(res, 400, { status: 'error', message: 'type, offer_id and timestamp are required' });
  }
  const key = `${type}:${offerId}`;
  counts.set(key, (counts.get(key) || 0) + 1);
  send(res, 200, { status: 'ok', type, offer_id: offerId, count: counts.get(key) });
}).listen(port, '127.0.0.1', () => console.log(`survey server stand-in on http://127.0.0.1:${port}/events`));
