// The io.privonor backend stand-in's routes for the offer wall and what runs beside it (loaded by server.js).
// Rewards Connect's passkey service (a plain stand-in: no signature is checked):
//   POST /v1/passkey/registration/start   {SDKAppName, UserUUID?, AdvertiserUserUUID} -> creation options
//   POST /v1/passkey/registration/finish  {RewardsConnectUUID, SessionUUID, WebauthnRequest, UserUUID}
//   POST /v1/passkey/login/start          {UserUUID, AdvertiserUserUUID, ExternalUserID} -> request options
//   POST /v1/passkey/login/finish         {SessionUUID, AdvertiserUserUUID, WebauthnRequest}
// The hosted web bundle: GET /ow/index.html (ow/index.html, the stand-in bundle); the support
// chatbot page: GET /legal/cb/index.html (chatbot.html).
// A finish is taken when its WebauthnRequest's clientDataJSON carries the session's challenge and,
// for a login, a credential id registered for that user.
const crypto = require('crypto');

module.exports = function (routes, state, { ok, fail }) {
  state.Passkeys = {}; // RewardsConnectUUID -> { CredentialIds, AdvertiserUserUUID, SDKAppName }
  const sessions = {}; // SessionUUID -> { challenge, kind, user }
  const b64url = (buf) => buf.toString('base64').replace(/\+/g, '-').replace(/\//g, '_').replace(/=+$/, '');
  const challengeOf = (webauthn) => {
    try {
      const clientData = (webauthn.response || {}).clientDataJSON || '';
      return JSON.parse(Buffer.from(clientData, 'base64').toString('utf8')).challenge;
    } catch (e) {
      return undefined;
    }
  };
  const openSession = (kind, user) => {
    const id = crypto.randomUUID();
    sessions[id] = { challenge: b64url(crypto.randomBytes(32)), kind, user };
    return [id, sessions[id].challenge];
  };
  const takeSession = (body, kind) => {
    const session = sessions[body.SessionUUID];
    if (!session || session.kind !== kind) return null;
    delete sessions[body.SessionUUID];
    return challengeOf(body.WebauthnRequest || {}) === session.challenge ? session : null;
  };

  routes['POST /v1/passkey/registration/start'] = (body, res) => {
    if (!body.AdvertiserUserUUID) return fail(res, 400, 'AdvertiserUserUUID missing');
    const user = body.UserUUID || crypto.randomUUID();
    const [sessionId, challenge] = openSession('registration', user);
    state.Passkeys[user] = state.Passkeys[user] || { CredentialIds: [] };
    Object.assign(state.Passkeys[user], { AdvertiserUserUUID: body.AdvertiserUserUUID, SDKAppName: body.SDKAppName });
    ok(res, {
      SessionUUID: sessionId,
      RewardsConnectUUID: user,
      Options: { publicKey: {
        challenge,
        rp: { id: '127.0.0.1', name: 'Rewards Connect' },
        user: { id: b64url(Buffer.from(user)), name: user, displayName: body.SDKAppName || user },
        pubKeyCredParams: [{ type: 'public-key', alg: -7 }],
      } },
    });
  };
  routes['POST /v1/passkey/registration/finish'] = (body, res) => {
    const session = takeSession(body, 'registration');
    if (!session || session.user !== body.RewardsConnectUUID) return fail(res, 400, 'unknown session or challenge');
    state.Passkeys[session.user].CredentialIds.push((body.WebauthnRequest || {}).id);
    ok(res, { message: 'Passkey registered.' });
  };
  routes['POST /v1/passkey/login/start'] = (body, res) => {
    const passkey = state.Passkeys[body.UserUUID];
    if (!passkey || !passkey.CredentialIds.length) return fail(res, 404, 'no passkey for this user');
    const [sessionId, challenge] = openSession('login', body.UserUUID);
    ok(res, { SessionUUID: sessionId, Options: {
      challenge, rpId: '127.0.0.1', allowCredentials: passkey.CredentialIds.map((id) => ({ type: 'public-key', id })),
    } });
  };
  routes['POST /v1/passkey/login/finish'] = (body, res) => {
    const session = takeSession(body, 'login');
    if (!session) return fail(res, 400, 'unknown session or challenge');
    if (!state.Passkeys[session.user].CredentialIds.includes((body.WebauthnRequest || {}).id)) return fail(res, 403, 'unknown passkey');
    ok(res, { message: 'Logged in.', RewardsConnectUUID: session.user });
  };

  // The offer wall's web bundle when hosted (config_UseHostedBundle), and the chatbot page.
  const page = (file) => (body, res) => {
    res.writeHead(200, { 'Content-Type': 'text/html; charset=utf-8' });
    res.end(require('fs').readFileSync(require('path').join(__dirname, file)));
  };
  routes['GET /ow/index.html'] = page('ow/index.html');
  routes['GET /legal/cb/index.html'] = page('chatbot.html');

  // The usage upload: POST /v1/user/{UserUUID}/device/{AdID}/sdk/{SDKHash}/usage
  // {"Platform":"android","UserAppUsages":[{AppID,StartAt,StopAt,CampaignApp}]} -> {"AppUsages":{AppID: millis}},
  // the user's whole counted usage of each campaign app. Paths with ids are matched below the fixed ones.
  // Each reward level of a campaign (campaigns.json) that the counted usage reaches, the levels' seconds
  // counted up as the SDK counts them, pays its coins once into the user's rewards (routes-custom.js).
  state.Usage = {}; // UserUUID -> { AppID -> millis }
  const catalogue = require('./campaigns.json');
  const { customAccount } = require('./routes-custom.js');
  function credit(user, counted) {
    const account = customAccount(state, user);
    const paid = account.PaidLevels = account.PaidLevels || {};
    for (const c of catalogue) {
      let seconds = 0;
      for (const level of c.RewardLevels || []) {
        seconds += level.Seconds;
        const key = c.AppID + ' ' + level.Level;
        if ((counted[c.AppID] || 0) / 1000 < seconds || paid[key]) continue;
        paid[key] = true;
        account.Earned += level.Coins;
      }
    }
  }
  const usage = /^POST \/v1\/user\/([^/]+)\/device\/[^/]*\/sdk\/[^/]+\/usage$/;
  const usageRoute = (key) => {
    const m = usage.exec(key);
    if (!m) return undefined;
    return (body, res) => {
      if (!Array.isArray(body.UserAppUsages)) return fail(res, 400, 'no UserAppUsages');
      const counted = state.Usage[m[1]] = state.Usage[m[1]] || {};
      for (const u of body.UserAppUsages) {
        const millis = Date.parse(u.StopAt) - Date.parse(u.StartAt);
        if (u.CampaignApp && millis > 0) counted[u.AppID] = (counted[u.AppID] || 0) + millis;
      }
      credit(m[1], counted);
      ok(res, { AppUsages: counted });
    };
  };
  Object.setPrototypeOf(routes, new Proxy({}, { get: (target, key) => (typeof key === 'string' ? usageRoute(key) : undefined) }));
};

