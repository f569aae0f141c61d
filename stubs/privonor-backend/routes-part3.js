// Part 3 of the io.privonor backend stand-in: the protection library's backend (under /protection/,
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

module.exports = function (routes, state, { ok, fail }) {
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
