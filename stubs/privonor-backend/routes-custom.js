// The io.privonor backend stand-in's routes for the protection library's backend (under /protection/,
// the URL handed to PrivonorProtectionLibrary.init) and the SDK calls of PlaytimeCustom.
//   POST /protection/v1/event           a tracked event; kept
//   POST /protection/v1/challenge       a register challenge, good for one registration
//   POST /protection/v1/create          a first registration (challenge + device token): {uuid, sessionId, userId}
//   POST /protection/v1/update          a later registration of a known uuid: {uuid, sessionId, userId}
//   POST /protection/v1/phone/check     sends a code to the number (kept in state.Sms as the phone's inbox): {code: 100..105}
//   POST /protection/v1/phone/verify    checks the code: {code: 200..204}
//   POST /protection/v1/phone/status    {verified}
//   POST /protection/v1/face/status     the user's face verification state and the checksum of a new scan session
//   POST /protection/v1/face/verify     a finished scan session: the scan awaits review (no face data reaches this
//                                       stand-in, so it verifies nobody); {checksum, result}
//   POST /protection/v1/attestation     a device attestation for an issued-to-this-user nonce; kept with what it attests
//   POST /protection/v1/request-token   a token vouching for a request hash of a registered user
const crypto = require('crypto');

const PHONE_ATTEMPTS = 5;     // codes sent per user
const CODE_ATTEMPTS = 3;      // wrong codes per sent code
const DEVICES_PER_NUMBER = 2; // users one number may verify
const FACE_ATTEMPTS = 3;      // scans per user

function protection(routes, state, { ok, fail }) {
  const secret = crypto.randomBytes(32);
  const challenges = new Set();
  state.Protection = { Users: {}, Events: [], Attestations: [] };
  state.Sms = [];
  const users = state.Protection.Users;

  function user(body, res) {
    const u = users[body.uuid];
    if (!u) fail(res, 404, 'unknown uuid ' + body.uuid);
    return u;
  }

  function register(body, res, u) {
    if (!challenges.delete(String(body.challenge))) return void fail(res, 400, 'challenge not issued or already used');
    if (!/^[0-9a-f]{64}$/.test(String(body.token)) || !Array.isArray(body.udsNames) || !body.udsNames.length)
      return void fail(res, 400, 'no device token');
    Object.assign(u, { appId: body.appId, clientUserId: body.clientUserId, advertisingId: body.advertisingId,
      packageName: body.packageName, campaignType: body.campaignType, token: body.token });
    u.sessionId = crypto.randomUUID();
    ok(res, { uuid: u.uuid, sessionId: u.sessionId, userId: u.clientUserId || u.uuid });
    return true;
  }

  routes['POST /protection/v1/event'] = (body, res) => {
    state.Protection.Events.push(body);
    ok(res, {});
  };
  routes['POST /protection/v1/challenge'] = (body, res) => {
    const challenge = String(crypto.randomInt(1, 2 ** 47));
    challenges.add(challenge);
    ok(res, { challenge: Number(challenge) });
  };
  routes['POST /protection/v1/create'] = (body, res) => {
    const uuid = crypto.randomUUID();
    const u = { uuid, phone: null, phoneVerified: false, phoneSent: 0, face: { attempts: 0, pendingReview: false, verified: false } };
    if (register(body, res, u)) users[uuid] = u;
  };
  routes['POST /protection/v1/update'] = (body, res) => {
    const u = user(body, res);
    if (u) register(body, res, u);
  };

  routes['POST /protection/v1/phone/check'] = (body, res) => {
    const u = user(body, res);
    if (!u) return;
    const country = String(body.countryCode || '').replace(/^\+/, '');
    const number = String(body.phoneNumber || '').replace(/[\s-]/g, '');
    if (u.phoneVerified) return ok(res, { code: 102 });
    if (!/^[1-9][0-9]{0,2}$/.test(country)) return ok(res, { code: 105 });
    if (!/^[0-9]{4,14}$/.test(number)) return ok(res, { code: 101 });
    const full = '+' + country + number;
    const holders = Object.values(users).filter((o) => o.phoneVerified && o.phone === full);
    if (holders.length >= DEVICES_PER_NUMBER) return ok(res, { code: 103 });
    if (u.phoneSent >= PHONE_ATTEMPTS) return ok(res, { code: 104 });
    u.phoneSent++;
    u.phone = full;
    u.phoneCode = String(crypto.randomInt(0, 1e6)).padStart(6, '0');
    u.codeAttempts = 0;
    state.Sms.push({ to: full, text: 'Your code: ' + u.phoneCode });
    ok(res, { code: 100 });
  };
  routes['POST /protection/v1/phone/verify'] = (body, res) => {
    const u = user(body, res);
    if (!u) return;
    if (u.phoneVerified) return ok(res, { code: 203 });
    if (!u.phoneCode || u.codeAttempts >= CODE_ATTEMPTS) return ok(res, { code: 202 });
    if (String(body.code) !== u.phoneCode) {
      u.codeAttempts++;
      return ok(res, { code: u.codeAttempts >= CODE_ATTEMPTS ? 202 : 201 });
    }
    const holders = Object.values(users).filter((o) => o.phoneVerified && o.phone === u.phone);
    if (holders.length >= DEVICES_PER_NUMBER) return ok(res, { code: 204 });
    u.phoneVerified = true;
    u.phoneCode = null;
    ok(res, { code: 200 });
  };
  routes['POST /protection/v1/phone/status'] = (body, res) => {
    const u = user(body, res);
    if (u) ok(res, { verified: u.phoneVerified });
  };

  routes['POST /protection/v1/face/status'] = (body, res) => {
    const u = user(body, res);
    if (!u) return;
    u.face.checksum = crypto.randomInt(1, 2 ** 31 - 1);
    ok(res, { verified: u.face.verified, pendingReview: u.face.pendingReview,
      maxAttemptsReached: u.face.attempts >= FACE_ATTEMPTS, checksum: u.face.checksum });
  };
  routes['POST /protection/v1/face/verify'] = (body, res) => {
    const u = user(body, res);
    if (!u) return;
    const f = u.face;
    if (!f.checksum) return fail(res, 409, 'no open scan session');
    const checksum = f.checksum;
    f.checksum = null;
    let result;
    if (f.verified) result = 'alreadyVerified';
    else if (f.attempts >= FACE_ATTEMPTS) result = 'maxAttemptsReached';
    else {
      f.attempts++;
      f.pendingReview = true;
      result = 'pendingReview';
    }
    ok(res, { checksum, result });
  };

  routes['POST /protection/v1/attestation'] = (body, res) => {
    const u = user(body, res);
    if (!u) return;
    const [header, payload, signature] = String(body.jws || '').split('.');
    let claims;
    try {
      claims = JSON.parse(Buffer.from(payload || '', 'base64url').toString('utf8'));
      JSON.parse(Buffer.from(header || '', 'base64url').toString('utf8'));
    } catch (e) {
      return fail(res, 400, 'jws does not parse');
    }
    if (claims.nonce !== Buffer.from(String(body.nonce)).toString('base64')) return fail(res, 400, 'nonce does not match');
    if (claims.apkPackageName !== u.packageName) return fail(res, 400, 'package does not match');
    const passed = Boolean(signature) && claims.basicIntegrity === true && claims.ctsProfileMatch === true;
    state.Protection.Attestations.push({ uuid: u.uuid, nonce: body.nonce, signed: Boolean(signature), passed });
    ok(res, { stored: true });
  };
  routes['POST /protection/v1/request-token'] = (body, res) => {
    const u = user(body, res);
    if (!u) return;
    if (!/^[0-9a-f]{64}$/.test(String(body.hash))) return fail(res, 400, 'no request hash');
    ok(res, { token: crypto.createHmac('sha256', secret).update(u.uuid + ':' + body.hash).digest('hex') });
  };
};

// The SDK calls of PlaytimeCustom. The user and the SDK hash come as query params (user_uuid,
// sdk_hash); the campaigns are campaigns.json beside this file.
//   POST /v1/custom/campaigns            {"Campaigns":[...],"VpnUsageDetected":false} (AppDetails only with app_details=true)
//   POST /v1/custom/installed-campaigns  body {"InstalledApps":[package...]}: the campaigns among them, installed (today)
//   POST /v1/custom/tos                  the user accepted the terms
//   POST /v1/custom/usage-permission     the user granted usage access
//   POST /v1/custom/rewards              {"Coins"}: the coins the user earned and was not paid yet
//   POST /v1/custom/payout               {"Coins"}: pays them out
//   GET  /v1/custom/click?app=           a campaign's tracking link: counted (with the link's user_uuid and
//                                        click_uuid, if any: see routes-apps.js), then on to the app's store page
//   GET  /v1/custom/view?app=            a campaign's view tracking link: counted
//   GET  /v1/icon/<name>.png             a campaign icon (a plain square)
const zlib = require('zlib');
const catalogue = require('./campaigns.json');

function png(rgb) {
  const crcTable = Array.from({ length: 256 }, (_, n) => {
    let c = n;
    for (let k = 0; k < 8; k++) c = c & 1 ? 0xedb88320 ^ (c >>> 1) : c >>> 1;
    return c >>> 0;
  });
  const crc = (buf) => { let c = 0xffffffff; for (const b of buf) c = crcTable[(c ^ b) & 0xff] ^ (c >>> 8); return (c ^ 0xffffffff) >>> 0; };
  const chunk = (type, data) => {
    const len = Buffer.alloc(4); len.writeUInt32BE(data.length);
    const body = Buffer.concat([Buffer.from(type), data]);
    const sum = Buffer.alloc(4); sum.writeUInt32BE(crc(body));
    return Buffer.concat([len, body, sum]);
  };
  const size = 48;
  const header = Buffer.alloc(13); header.writeUInt32BE(size, 0); header.writeUInt32BE(size, 4); header[8] = 8; header[9] = 2;
  const row = Buffer.concat([Buffer.from([0]), Buffer.concat(Array(size).fill(Buffer.from(rgb)))]);
  return Buffer.concat([Buffer.from([137, 80, 78, 71, 13, 10, 26, 10]), chunk('IHDR', header),
    chunk('IDAT', zlib.deflateSync(Buffer.concat(Array(size).fill(row)))), chunk('IEND', Buffer.alloc(0))]);
}

// A user's PlaytimeCustom account (terms, usage access, rewards earned and paid), made on first use.
function customAccount(state, user) {
  return (state.Custom[user] = state.Custom[user] || { Tos: false, UsagePermission: false, Earned: 0, Paid: 0, Payouts: [] });
}

function custom(routes, state, { ok, fail, base }) {
  state.Custom = {};
  function account(url, res) {
    const user = url.searchParams.get('user_uuid');
    if (!user || !url.searchParams.get('sdk_hash')) return void fail(res, 403, 'no user or SDK hash');
    return customAccount(state, user);
  }
  function campaign(c, url) {
    const out = JSON.parse(JSON.stringify(c));
    out.CampaignUUID = crypto.createHash('sha256').update(c.AppID).digest('hex').slice(0, 32);
    out.ClickURL = base + 'v1/custom/click?app=' + encodeURIComponent(c.AppID);
    out.ViewURL = base + 'v1/custom/view?app=' + encodeURIComponent(c.AppID);
    if (out.IconURL) out.IconURL = base + out.IconURL;
    out.TotalRewardCoins = (c.RewardLevels || []).reduce((sum, l) => sum + l.Coins, 0);
    if (url.searchParams.get('app_details') !== 'true') delete out.AppDetails;
    return out;
  }
  routes['POST /v1/custom/campaigns'] = (body, res, url) => {
    if (!account(url, res)) return;
    ok(res, { Campaigns: catalogue.map((c) => campaign(c, url)), VpnUsageDetected: false });
  };
  routes['POST /v1/custom/installed-campaigns'] = (body, res, url) => {
    if (!account(url, res)) return;
    if (!Array.isArray(body.InstalledApps)) return fail(res, 400, 'no InstalledApps');
    const installed = catalogue.filter((c) => body.InstalledApps.includes(c.AppID))
      .map((c) => Object.assign(campaign(c, url), { Status: 'installed', InstalledAt: new Date().toISOString().slice(0, 10) }));
    ok(res, { Campaigns: installed, VpnUsageDetected: false });
  };
  routes['POST /v1/custom/tos'] = (body, res, url) => {
    const a = account(url, res);
    if (!a) return;
    a.Tos = true;
    ok(res, { TosAccepted: true });
  };
  routes['POST /v1/custom/usage-permission'] = (body, res, url) => {
    const a = account(url, res);
    if (!a) return;
    if (!a.Tos) return fail(res, 412, 'terms not accepted');
    a.UsagePermission = true;
    ok(res, { UsagePermission: true });
  };
  routes['POST /v1/custom/rewards'] = (body, res, url) => {
    const a = account(url, res);
    if (a) ok(res, { Coins: a.Earned - a.Paid });
  };
  routes['POST /v1/custom/payout'] = (body, res, url) => {
    const a = account(url, res);
    if (!a) return;
    if (!a.Tos) return fail(res, 412, 'terms not accepted');
    const coins = a.Earned - a.Paid;
    a.Paid += coins;
    a.Payouts.push({ Coins: coins, At: new Date().toISOString() });
    ok(res, { Coins: coins });
  };
  state.Tracking = [];
  routes['GET /v1/custom/click'] = (body, res, url) => {
    const app = url.searchParams.get('app');
    if (!catalogue.some((c) => c.AppID === app)) return fail(res, 404, 'no such campaign');
    state.Tracking.push({ Type: 'click', AppID: app, User: url.searchParams.get('user_uuid'),
      ClickUUID: url.searchParams.get('click_uuid'), At: Date.now() });
    res.writeHead(302, { Location: 'market://details?id=' + encodeURIComponent(app) });
    res.end();
  };
  routes['GET /v1/custom/view'] = (body, res, url) => {
    const app = url.searchParams.get('app');
    if (!catalogue.some((c) => c.AppID === app)) return fail(res, 404, 'no such campaign');
    state.Tracking.push({ Type: 'view', AppID: app });
    ok(res, {});
  };
  for (const [i, c] of catalogue.entries()) {
    if (!c.IconURL) continue;
    const icon = png([[0x2e, 0x7d, 0x32], [0x15, 0x65, 0xc0], [0xc6, 0x28, 0x28]][i % 3]);
    routes['GET /' + c.IconURL] = (body, res) => {
      res.writeHead(200, { 'Content-Type': 'image/png', 'Content-Length': icon.length });
      res.end(icon);
    };
  }
};

module.exports = function (routes, state, helpers) {
  protection(routes, state, helpers);
  custom(routes, state, helpers);
};
module.exports.customAccount = customAccount;
