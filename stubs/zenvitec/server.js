// Stand-in for the reward-ad SDK's servers (com.zenvitec), on this machine only:
//   POST /bi/events     the analytics server: takes a batch {app_id, events: [...]} and keeps it in memory
//   GET  /bi/events     the events received so far (?app_id= narrows them)
//   GET  /feed/config   a feed unit's settings (?unit_id=): where its banner ad goes, from feed-config.json
// Usage: node server.js [port]   (default 1360; the app's settings zenvitec_bi_events_url and
// zenvitec_feed_config_url point here)
const http = require('http');
const fs = require('fs');
const path = require('path');

const port = Number(process.argv[2] || 1360);
const units = JSON.parse(fs.readFileSync(path.join(__dirname, 'feed-config.json'), 'utf8'));
const received = [];

function send(res, status, body) {
  res.writeHead(status, { 'Content-Type': 'application/json' });
  res.end(JSON.stringify(body));
}

http.createServer((req, res) => {
  const url = new URL(req.url, 'http://localhost');
  if (url.pathname === '/bi/events' && req.method === 'POST') {
    let body = '';
    req.on('data', (chunk) => { body += chunk; });
    req.on('end', () => {
      let batch;
      try {
        batch = JSON.parse(body);
      } catch (e) {
        return send(res, 400, { error: 'invalid JSON' });
      }
      if (!batch || !Array.isArray(batch.events)) return send(res, 400, { error: 'events missing' });
      for (const event of batch.events) received.push({ app_id: batch.app_id, ...event });
      send(res, 200, { saved: batch.events.length });
    });
    return;
  }
  if (url.pathname === '/bi/events' && req.method === 'GET') {
    const appId = url.searchParams.get('app_id');
    return send(res, 200, { events: received.filter((e) => !appId || e.app_id === appId) });
  }
  if (url.pathname === '/feed/config' && req.method === 'GET') {
    const unit = units[url.searchParams.get('unit_id')] || {};
    return send(res, 200, { banner: { placement: (unit.banner && unit.banner.placement) || 'NONE' } });
  }
  send(res, 404, { error: 'not found' });
}).listen(port, '127.0.0.1', () => console.log(`zenvitec stand-in on 127.0.0.1:${port}`));
