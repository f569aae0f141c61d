// The io.privonor backend stand-in's routes for the user's registration (the SDK's init) and its events.
//   POST /v1/sdk/init    the device and user (SdkInfoRequest: AppID, DeviceID, ExternalUserID, SDKHash,
//                        acceptance, profile ...; InitType, Reset). The app must be a registered publisher
//                        (APPS); a given SDK hash must be the app's (403 "Mismatched App ID and SDK hash"),
//                        an empty one is taken for the app's start before the host gave it. A device and
//                        host user keep their UUID unless Reset asks for a new one.
//                        Answers {UserUUID, Config}: Config is the SDK's settings, its log key among them; the
//                        offer wall runs on the hosted bundle (routes-offerwall.js), engage notifications are on; ApiURL
//                        is this backend, where the stand-in bundle's campaign links go (ow/index.html).
//   POST /v1/sdk/event?user_uuid=&sdk_hash=   an event of a registered user {Name, Source, Timestamp, ...}; kept
// Seen in GET /_stub/state as Apps, Inits (each registration, in order) and Events (per user UUID).
const crypto = require('crypto');

// The publishers' apps this backend serves: AppID -> SDK hash.
const APPS = { 'com.albelor.gamer': '7f1c2a9e4b6d8053' };

module.exports = function (routes, state, { ok, fail, base }) {
  state.Apps = APPS;
  state.Inits = [];
  state.Events = {};
  const users = {}; // AppID|DeviceID|ExternalUserID -> user UUID

  routes['POST /v1/sdk/init'] = (body, res) => {
    if (!body.AppID || !body.DeviceID) return fail(res, 400, 'AppID and DeviceID are required');
    if (!APPS[body.AppID]) return fail(res, 403, 'Unknown App ID ' + body.AppID);
    const hash = String(body.SDKHash || '');
    if (hash && hash !== APPS[body.AppID]) return fail(res, 403, 'Mismatched App ID and SDK hash');
    const key = [body.AppID, body.DeviceID, body.ExternalUserID || ''].join('|');
    if (!users[key] || body.Reset === true) users[key] = crypto.randomUUID();
    const userUUID = users[key];
    state.Inits.push({ UserUUID: userUUID, AppID: body.AppID, SDKHash: hash, ExternalUserID: body.ExternalUserID || null,
      InitType: body.InitType || null, Accepted: body.Accepted === true, Received: Date.now() });
    ok(res, {
      UserUUID: userUUID,
      Config: {
        LogsPublicKey: state.LogsPublicKey,
        EnableSDKLogs: true,
        MinimalLogsLevel: 'INFO',
        EnableSDKMetrics: true,
        CustomIntegration: true,
        UseHostedBundle: true,
        EnableEngageNotification: true,
        ApiURL: base,
      },
    });
  };

  routes['POST /v1/sdk/event'] = (body, res, url) => {
    const userUUID = url.searchParams.get('user_uuid');
    if (!Object.values(users).includes(userUUID)) return fail(res, 404, 'unknown user ' + userUUID);
    if (!body.Name) return fail(res, 400, 'no Name');
    (state.Events[userUUID] = state.Events[userUUID] || []).push(body);
    ok(res, { Received: 1 });
  };
};
