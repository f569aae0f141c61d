// Stand-in for the ip-api.com geolocation service (GET /json?key=..&fields=..), on this machine only.
// It answers in ip-api's JSON fields for the caller's address, looked up in ranges.json (longest
// matching prefix; loopback and private addresses are listed there too, so the app works here).
// Usage: node server.js [port]   (default 1340; the app's setting ip_api_url points here)
const http = require('http');
const fs = require('fs');
const path = require('path');

const ranges = JSON.parse(fs.readFileSync(path.join(__dirname, 'ranges.json'), 'utf8'));
const port = Number(process.argv[2] || process.env.IPAPI_PORT || 1340);
const ALL = ['status', 'message', 'country', 'countryCode', 'regionName', 'city', 'proxy', 'query'];

function lookup(ip) {
  let best = null;
  for (const r of ranges) {
    if (ip.startsWith(r.prefix) && (!best || r.prefix.length > best.prefix.length)) best = r;
  }
  return best;
}

http.createServer((req, res) => {
  const url = new URL(req.url, 'http://localhost');
  if (url.pathname !== '/json' && !url.pathname.startsWith('/json/')) {
    res.writeHead(404, { 'Content-Type': 'application/json' });
    return res.end(JSON.stringify({ status: 'fail', message: 'invalid query' }));
  }
  // /json/<ip> asks about that address; /json about the caller
  const asked = decodeURIComponent(url.pathname.slice('/json/'.length));
  const ip = (asked || req.socket.remoteAddress || '').replace(/^::ffff:/, '').replace(/^::1$/, '127.0.0.1');
  const r = lookup(ip);
  const full = r
    ? { status: 'success', country: r.country, countryCode: r.countryCode, regionName: r.regionName, city: r.city, proxy: !!r.proxy, query: ip }
    : { status: 'fail', message: 'reserved range', query: ip };
  // "fields" (comma separated) limits the answer, as ip-api does; empty or absent gives all fields
  const wanted = (url.searchParams.get('fields') || '').split(',').filter((f) => ALL.includes(f));
  const out = {};
  for (const f of wanted.length ? wanted : ALL) if (full[f] !== undefined) out[f] = full[f];
  if (out.status === undefined) out.status = full.status;
  res.writeHead(200, { 'Content-Type': 'application/json; charset=utf-8' });
  res.end(JSON.stringify(out));
}).listen(port, '127.0.0.1', () => console.log(`ip-api stand-in on http://127.0.0.1:${port}/json`));
