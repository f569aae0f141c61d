// Seeds the Parse stand-in with the catalogue data the app reads (seed*.json), once per class: a class that
// already holds rows is left alone. Times are given in hours from now: {"+hours": h} is a Date,
// {"+hoursMs": h} the same time as a number of milliseconds.
const fs = require('fs');
const path = require('path');

const config = require('./config.json');
const seed = {};
for (const file of fs.readdirSync(__dirname).filter((f) => /^seed.*\.json$/.test(f)).sort())
  Object.assign(seed, JSON.parse(fs.readFileSync(path.join(__dirname, file), 'utf8')));
const headers = { 'X-Parse-Application-Id': config.appId, 'X-Parse-Master-Key': config.masterKey, 'Content-Type': 'application/json' };

function value(v) {
  if (v && typeof v === 'object' && !Array.isArray(v) && v['+hours'] !== undefined)
    return { __type: 'Date', iso: new Date(Date.now() + v['+hours'] * 3600 * 1000).toISOString() };
  if (v && typeof v === 'object' && !Array.isArray(v) && v['+hoursMs'] !== undefined)
    return Date.now() + v['+hoursMs'] * 3600 * 1000;
  return v;
}

(async () => {
  for (const [cls, rows] of Object.entries(seed)) {
    const res = await fetch(`${config.serverURL}/classes/${cls}?limit=1`, { headers });
    const { results } = await res.json();
    if (results.length > 0) continue;
    for (const row of rows) {
      const body = Object.fromEntries(Object.entries(row).map(([k, v]) => [k, value(v)]));
      const put = await fetch(`${config.serverURL}/classes/${cls}`, { method: 'POST', headers, body: JSON.stringify(body) });
      if (!put.ok) throw new Error(`${cls}: ${put.status} ${await put.text()}`);
    }
    console.log(`seeded ${cls}: ${rows.length} rows`);
  }
})().catch((e) => { console.error(e); process.exit(1); });
