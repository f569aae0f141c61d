// Stand-in for the app's own cloud code (its server logic is not in the tree): the cloud functions the
// app calls and the beforeSave/afterSave hooks of the rows it saves, on the real Parse Server. Each
// answer is computed from the request and the stored data; the list shapes are those the app's callers
// read. App settings (limits, rewards, links) are in ../settings.json. OTPs and missed-call codes are made
// here and "sent" by printing them to the server log (no SMS gateway on this machine); they are checked here.
const crypto = require('crypto');
const S = require('../settings.json');

const M = { useMasterKey: true };
const DAY = 24 * 60 * 60 * 1000;
const q = (cls) => new Parse.Query(cls);
const fail = (message) => new Parse.Error(Parse.Error.SCRIPT_FAILED, message);
const DIAL = { India: '+91', Indonesia: '+62', Philippines: '+63', Bangladesh: '+880', Pakistan: '+92', Nepal: '+977' };

function startOfDay() {
  const d = new Date();
  d.setHours(0, 0, 0, 0);
  return d;
}

function me(request) {
  if (!request.user) throw fail('Invalid session token');
  return request.user;
}

function ipCountry(ipdata) {
  try {
    const info = JSON.parse(ipdata || '');
    return info.status === 'success' ? info.country : null;
  } catch (e) {
    return null;
  }
}

async function userBy(field, value) {
  if (value === undefined || value === null || value === '') return undefined;
  return q(Parse.User).equalTo(field, value).first(M);
}

// The device check every sign-in makes: a device id is needed, and one device serves one account.
async function deviceCheck(device, user) {
  if (!device || device === 'null' || device === 'undefined') return ['invalid_device'];
  const other = await userBy('device', device);
  if (other && (!user || other.id !== user.id)) return ['taken_device', other.get('Name'), other.id];
  return null;
}

async function newUser(username, fields) {
  const user = new Parse.User();
  user.set('username', username);
  user.set('password', crypto.randomBytes(16).toString('hex'));
  user.set({
    Coin: S.new_user_coin, Tickets: S.new_user_tickets, Group: 'A', RefCoins: 0, RefTickets: 0,
    Country: S.default_country, ...fields,
  });
  await user.signUp(null, M);
  return user;
}

// A session for a user this server has identified (by a sign-in token, an OTP or a missed call).
async function session(user, device) {
  const password = crypto.randomBytes(16).toString('hex');
  user.setPassword(password);
  if (device && !user.get('device')) user.set('device', device);
  await user.save(null, M);
  const loggedIn = await Parse.User.logIn(user.getUsername(), password);
  return loggedIn.getSessionToken();
}

async function signIn(user, username, fields, device) {
  const check = await deviceCheck(device, user);
  if (check) return check;
  if (!user) user = await newUser(username, fields);
  return ['success', await session(user, device)];
}

function decodeJwt(token) {
  try {
    return JSON.parse(Buffer.from(String(token).split('.')[1], 'base64url').toString('utf8'));
  } catch (e) {
    return null;
  }
}

// The profile the phone sign-in SDK hands on: base64 JSON with phoneNumber, firstName, lastName.
function decodeProfile(b64) {
  try {
    const p = JSON.parse(Buffer.from(String(b64), 'base64').toString('utf8'));
    return p && p.phoneNumber ? p : null;
  } catch (e) {
    return null;
  }
}

function ledger(cls, user, name, field, amount) {
  const row = new Parse.Object(cls);
  row.set({ User: user.id, Name: name, [field]: amount });
  return row.save(null, M);
}

// ---- OTPs (login, sign-up and phone verification) ----

async function sendOtp(mobile, purpose, userId) {
  const sent = await q('Otp').equalTo('Mobile', mobile).greaterThan('createdAt', new Date(Date.now() - DAY)).count(M);
  if (sent >= S.otp_daily_limit) return ['limit'];
  const otp = new Parse.Object('Otp');
  otp.set({ Mobile: mobile, Code: String(crypto.randomInt(0, 10000)).padStart(4, '0'), Purpose: purpose, User: userId || '',
    Expires: new Date(Date.now() + 10 * 60 * 1000), Used: false });
  otp.setACL(new Parse.ACL());
  await otp.save(null, M);
  console.log(`SMS to ${mobile}: your ${purpose} code is ${otp.get('Code')}`);
  return ['send', otp.id];
}

async function checkOtp(id, code, purpose) {
  const otp = id ? await q('Otp').get(String(id), M).catch(() => null) : null;
  if (!otp || otp.get('Purpose') !== purpose || otp.get('Used') || otp.get('Expires') < new Date()
      || otp.get('Code') !== String(code).trim()) return null;
  return otp;
}

async function phoneSend(request) {
  const user = me(request);
  const mobile = String(request.params.mobile || '');
  if (user.get('Redeem_Verify')) return ['verified'];
  const dial = DIAL[user.get('Country')];
  if (!/^\+\d{8,15}$/.test(mobile) || (dial && !mobile.startsWith(dial))) return ['mismatch'];
  const other = await userBy('VerifiedMobile', mobile);
  if (other && other.id !== user.id) return ['taken'];
  return sendOtp(mobile, 'verify', user.id);
}

async function phoneVerify(request) {
  const user = me(request);
  const otp = await checkOtp(request.params.id, request.params.otp, 'verify');
  if (!otp || otp.get('User') !== user.id) return ['wrong'];
  otp.set('Used', true);
  await otp.save(null, M);
  user.set({ Redeem_Verify: true, VerifiedMobile: otp.get('Mobile') });
  if (!user.get('Mobile')) user.set('Mobile', otp.get('Mobile'));
  await user.save(null, M);
  return ['verified'];
}

['send_otp_1', 'send_otp_2', 'send_otp_redeem'].forEach((name) => Parse.Cloud.define(name, phoneSend));
['verify_otp_1', 'verify_otp_2', 'verify_otp_redeem'].forEach((name) => Parse.Cloud.define(name, phoneVerify));

// ---- sign-in ----

Parse.Cloud.define('google_signin', async (request) => {
  const claims = decodeJwt(request.params.token);
  if (!claims || claims.aud !== S.google_client_id || !claims.email) return ['mismatch'];
  const user = await userBy('GoogleEmail', claims.email);
  return signIn(user, 'g:' + claims.sub, { Name: claims.email.split('@')[0], GoogleEmail: claims.email }, request.params.device);
});

Parse.Cloud.define('google_link', async (request) => {
  const user = me(request);
  const claims = decodeJwt(request.params.token);
  if (!claims || claims.aud !== S.google_client_id || !claims.email) return ['mismatch'];
  const other = await userBy('GoogleEmail', claims.email);
  if (other && other.id !== user.id) return ['taken'];
  user.set('GoogleEmail', claims.email);
  await user.save(null, M);
  return ['success'];
});

Parse.Cloud.define('login', async (request) => {
  const country = ipCountry(request.params.ipdata);
  if (!S.countries.includes(country)) return ['no_country'];
  const token = String(request.params.token || '');
  if (!token) return ['invalid_device'];
  // The Facebook stand-in's token is an unsigned JWT naming the Facebook app's token and the account's name.
  const claims = decodeJwt(token) || {};
  const id = 'fb:' + crypto.createHash('sha256').update(String(claims.token || token)).digest('hex').slice(0, 24);
  return signIn(await userBy('username', id), id, { Name: claims.name || 'Player', Country: country }, request.params.device);
});

Parse.Cloud.define('truecaller_login', async (request) => {
  const country = ipCountry(request.params.ipdata);
  if (!S.countries.includes(country)) return ['no_country'];
  const profile = decodeProfile(request.params.pay);
  if (!profile || !request.params.sign) return ['mismatch'];
  const owner = await userBy('Mobile', profile.phoneNumber);
  if (request.params.update === true || request.params.update === 'true') {
    const user = me(request);
    if (owner && owner.id !== user.id) return ['num_taken'];
    user.set('Mobile', profile.phoneNumber);
    await user.save(null, M);
    return ['num_update', profile.phoneNumber];
  }
  const name = [profile.firstName, profile.lastName].filter(Boolean).join(' ') || 'Player';
  return signIn(owner, 'm:' + profile.phoneNumber, { Name: name, Mobile: profile.phoneNumber, Country: country }, request.params.device);
});

// Phone sign-in with a verification token of the phone SDK (base64 JSON naming the verified phoneNumber).
async function nonTruecaller(request, birth) {
  const p = request.params;
  if (p.type === 'name') {
    const user = await userBy('Mobile', p.mobile);
    return user ? ['success', user.get('Name')] : ['fail'];
  }
  const country = p.ipdata !== undefined ? ipCountry(p.ipdata) : S.default_country;
  if (!S.countries.includes(country)) return ['no_country'];
  const profile = decodeProfile(p.token);
  if (!profile) return ['mismatch'];
  const owner = await userBy('Mobile', profile.phoneNumber);
  if (p.update === true || p.update === 'true') {
    const user = me(request);
    if (owner && owner.id !== user.id) return ['num_taken'];
    user.set('Mobile', profile.phoneNumber);
    await user.save(null, M);
    return ['success', user.getSessionToken()];
  }
  const fields = { Name: p.name || profile.firstName || 'Player', Mobile: profile.phoneNumber, Country: country,
    Gender: p.gender || '', ...birth };
  if (p.ref) fields.Refferal = String(p.ref);
  return signIn(owner, 'm:' + profile.phoneNumber, fields, p.device);
}

Parse.Cloud.define('non_truecaller', (request) => nonTruecaller(request, { Birth: String(request.params.year || '') }));
Parse.Cloud.define('non_truecaller_v1', (request) => nonTruecaller(request, { Birth: String(request.params.bdate || '') }));

Parse.Cloud.define('login_send_otp', async (request) => {
  const mobile = String(request.params.mobile || '');
  if (!/^\+91[6-9]\d{9}$/.test(mobile)) return ['invalid'];
  return sendOtp(mobile, 'login');
});

Parse.Cloud.define('login_verify_otp', async (request) => {
  const otp = await checkOtp(request.params.id, request.params.otp, 'login');
  if (!otp) return ['wrong'];
  const user = await userBy('Mobile', otp.get('Mobile'));
  // A signed-in account without a number (Google, Facebook) verifies one: it is attached to that account.
  if (request.user && !request.user.get('Mobile')) {
    if (user) return ['num_taken'];
    request.user.set('Mobile', otp.get('Mobile'));
    await request.user.save(null, M);
    otp.set('Used', true);
    await otp.save(null, M);
    return ['login', request.user.getSessionToken()];
  }
  if (!user) return ['signup'];
  otp.set('Used', true);
  await otp.save(null, M);
  return ['login', await session(user)];
});

Parse.Cloud.define('otp_signup', async (request) => {
  const p = request.params;
  const otp = await checkOtp(p.id, p.otp, 'login');
  if (!otp) return ['mismatch'];
  if (await userBy('Mobile', otp.get('Mobile'))) return ['num_taken'];
  const check = await deviceCheck(p.device);
  if (check) return check;
  otp.set('Used', true);
  await otp.save(null, M);
  const user = await newUser('m:' + otp.get('Mobile'), { Name: p.name, Mobile: otp.get('Mobile'), Gender: p.gender || '',
    Birth: String(p.bdate || ''), Country: 'India' });
  return ['success', await session(user, p.device)];
});

// Missed-call sign-in: cm_call places a call from a number whose last 4 digits the user types back.
async function missedCall(request, update) {
  const p = request.params;
  const mobile = String(p.mobile || '');
  if (!/^\+\d{8,15}$/.test(mobile)) return ['invalid number'];
  const country = ipCountry(p.ipdata);
  if (!country || (DIAL[country] && !mobile.startsWith(DIAL[country]))) return ['issue'];
  const owner = await userBy('Mobile', mobile);
  if (p.type === 'cm_call') {
    const calls = await q('Otp').equalTo('Mobile', mobile).greaterThan('createdAt', new Date(Date.now() - DAY)).count(M);
    if (calls >= S.otp_daily_limit) return ['limit'];
    const call = new Parse.Object('Otp');
    const caller = '+1' + String(crypto.randomInt(2000000000, 9999999999));
    call.set({ Mobile: mobile, Code: caller.slice(-4), Purpose: 'missed_call', User: '', Expires: new Date(Date.now() + 10 * 60 * 1000), Used: false });
    call.setACL(new Parse.ACL());
    await call.save(null, M);
    console.log(`Missed call to ${mobile} from ${caller}`);
    return [owner || update ? 'old' : 'new', call.id];
  }
  const call = await checkOtp(p.vid, p.pin, 'missed_call');
  if (!call || call.get('Mobile') !== mobile) return ['vfail'];
  call.set('Used', true);
  await call.save(null, M);
  if (update) {
    const user = me(request);
    if (owner && owner.id !== user.id) return ['num_taken'];
    user.set('Mobile', mobile);
    await user.save(null, M);
    return ['num_update', mobile];
  }
  return signIn(owner, 'm:' + mobile, { Name: p.name, Mobile: mobile, Country: country }, p.device);
}

Parse.Cloud.define('cm_login', (request) => missedCall(request, false));
Parse.Cloud.define('cm_login_update', (request) => missedCall(request, true));

Parse.Cloud.define('email_login', async (request) => {
  const p = request.params;
  const email = String(p.email || '').trim().toLowerCase();
  if (!/^[^@\s]+@[^@\s]+\.[a-z]{2,}$/.test(email)) return ['invalid_email'];
  const user = await userBy('email', email);
  if (p.type === 'reset') {
    if (!user) return ['no_email'];
    await Parse.User.requestPasswordReset(email);
    return ['reset'];
  }
  if (p.type === 'new') {
    if (user) return ['email_active'];
    const check = await deviceCheck(p.device);
    if (check) return check;
    const country = ipCountry(p.ipdata);
    if (!S.countries.includes(country)) return ['no_country'];
    const created = new Parse.User();
    created.set({ username: email, email, password: String(p.password || ''), Name: p.name, Country: country, device: p.device,
      Coin: S.new_user_coin, Tickets: S.new_user_tickets, Group: 'A', RefCoins: 0, RefTickets: 0 });
    await created.signUp(null, M);
    return ['signup'];
  }
  if (!user) return ['no_email'];
  if (!user.get('emailVerified')) return ['email_confirm'];
  const check = await deviceCheck(p.device, user);
  if (check) return check;
  try {
    const loggedIn = await Parse.User.logIn(email, String(p.password || ''));
    return ['success', loggedIn.getSessionToken()];
  } catch (e) {
    return ['wrong_password'];
  }
});

// ---- the user's data ----

async function status(user, version, min) {
  if (Number(version) < min) return ['update', S.applink];
  if (user.get('Blocked')) return ['block', user.id];
  return null;
}

async function giftCount(user) {
  return q('Gift').equalTo('User', user.id).count(M);
}

Parse.Cloud.define('getdata_v1', async (request) => {
  const user = me(request);
  await user.fetch(M);
  const answer = await status(user, request.params.version, S.min_version_v1);
  if (answer) return answer;
  return ['success', user.get('Coin') || 0, S.applink, S.video_limit, await giftCount(user), S.unlock_coin, S.ref_coin, S.ref_perc,
    !!user.get('Rated'), !!user.get('RefBlock'), JSON.stringify(S.rewards)];
});

Parse.Cloud.define('getdata_v7', async (request) => {
  const user = me(request);
  await user.fetch(M);
  const answer = await status(user, request.params.version, S.min_version);
  if (answer) return answer;
  return ['success', user.get('Coin') || 0, S.applink, S.video_limit, await giftCount(user), S.unlock_coin, S.ref_coin, S.ref_perc,
    !!user.get('Rated'), !!user.get('RefBlock'), JSON.stringify(S.rewards), !!user.get('Mobile'), S.yuno_url, S.user_ref_coin,
    S.rate_enable, S.rateus, !!user.get('Redeem_Verify'), !!user.get('VideoBlock'), (user.get('VideoNext') || 0) > Date.now(),
    user.get('RefCoins') || 0, S.ref_limit, S.run_note, S.redeem_total, S.main_survey, S.main_quiz, user.get('Tickets') || 0,
    S.ref_ticket, S.user_ref_ticket, user.get('RefTickets') || 0, S.show_ipl, S.ipl_url];
});

// ---- tickets ----

Parse.Cloud.define('ticket_bonus', async (request) => {
  const user = me(request);
  await user.fetch(M);
  const next = user.get('BonusNext') || 0;
  if (Date.now() < next) return ['taken', next, 0];
  const nextTime = Date.now() + DAY;
  user.increment('Tickets', S.bonus_tickets);
  user.set('BonusNext', nextTime);
  await user.save(null, M);
  await ledger('Tickets', user, 'Daily Bonus', 'Tickets', S.bonus_tickets);
  return ['success', nextTime, S.bonus_tickets];
});

// Answer: [status, next allowed time (ms), tickets credited, daily limit reached]
Parse.Cloud.define('ticket_video', async (request) => {
  const user = me(request);
  await user.fetch(M);
  if (user.get('VideoBlock')) return ['block', Date.now(), 0, false];
  if ((user.get('VideoNext') || 0) > Date.now()) return ['limit', user.get('VideoNext'), 0, true];
  const today = startOfDay().getTime();
  const count = (user.get('VideoDay') === today ? user.get('VideoCount') || 0 : 0) + 1;
  const reached = count >= S.video_limit;
  const next = reached ? today + DAY : Date.now();
  user.set({ VideoDay: today, VideoCount: count, VideoNext: reached ? next : 0 });
  user.increment('Tickets', S.video_tickets);
  await user.save(null, M);
  await ledger('Tickets', user, 'Video Task', 'Tickets', S.video_tickets);
  return ['success', next, S.video_tickets, reached];
});

Parse.Cloud.define('entry_esport', async (request) => {
  const user = me(request);
  await user.fetch(M);
  const match = await q('eSport').get(String(request.params.tid), M);
  const players = match.get('User') || [];
  if (players.includes(user.id)) return ['joined'];
  if (players.length >= (match.get('Player_Total') || 0)) return ['full'];
  const today = await q('eSport_Entry').equalTo('User', user.id).greaterThanOrEqualTo('createdAt', startOfDay()).count(M);
  if (today >= S.esport_daily_limit) return ['limit', S.esport_daily_limit];
  const fees = match.get('Fees') || 0;
  if ((user.get('Tickets') || 0) < fees) return ['ticket'];
  match.add('User', user.id);
  match.add('Slot', players.length + 1);
  match.set('Player', players.length + 1);
  await match.save(null, M);
  const entry = new Parse.Object('eSport_Entry');
  entry.set({ User: user.id, TID: match.id, Username: String(request.params.username || ''), Kill: 0 });
  await entry.save(null, M);
  user.increment('Tickets', -fees);
  await user.save(null, M);
  await ledger('Tickets', user, 'Joined ' + match.get('Game') + ' match', 'Tickets', -fees);
  return ['success', user.get('Tickets')];
});

// ---- mini-game tournaments: registers the player for the round and hands out the game link ----

function playLink(url, user, gameId, round) {
  return url + (String(url).includes('?') ? '&' : '?') + `uid=${encodeURIComponent(user.id)}&gid=${encodeURIComponent(gameId)}&round=${round}`;
}

async function register(user, gameId, round) {
  const existing = await q('Tournament_Data').equalTo('GameId', gameId).equalTo('Round', round).equalTo('User', user.id).first(M);
  if (!existing) {
    const row = new Parse.Object('Tournament_Data');
    row.set({ GameId: gameId, Round: round, User: user.id, U_Name: user.get('Name'), Country: user.get('Country'), Group: user.get('Group'), Score: 0 });
    await row.save(null, M);
  }
  return q('Tournament_Data').equalTo('GameId', gameId).equalTo('Round', round).count(M);
}

Parse.Cloud.define('tournament_v1', async (request) => {
  const user = me(request);
  await user.fetch(M);
  if (user.get('Blocked')) return ['block'];
  const p = request.params;
  const round = Number(p.round);
  const players = await register(user, String(p.gameid), round);
  return [playLink(p.url, user, p.gameid, round), players];
});

// Answer: [prize, round end time (ms), round, number of winners, players, game link]
Parse.Cloud.define('piano_tournament_v1', async (request) => {
  const user = me(request);
  await user.fetch(M);
  const game = await q('Tournament').equalTo('Name', String(request.params.name)).first(M);
  if (!game) throw fail('no tournament ' + request.params.name);
  const round = game.get('Round');
  const players = await register(user, game.get('GameId'), round);
  return ['' + game.get('Prize'), game.get('Time'), round, game.get('Total'), players, playLink(game.get('URL'), user, game.get('GameId'), round)];
});

// ---- rewards ----

Parse.Cloud.define('redeem_gift', async (request) => {
  const user = me(request);
  await user.fetch(M);
  const p = request.params;
  const reward = await q('Reward_List').equalTo('RNO', String(p.rno)).first(M);
  if (!reward) throw fail('no reward ' + p.rno);
  const answer = await redeemCheck(user, reward.get('Coin'), String(p.account || ''));
  if (answer) return [answer];
  user.increment('Coin', -reward.get('Coin'));
  await user.save(null, M);
  const gift = new Parse.Object('Gift');
  gift.set({ User: user.id, Name: reward.get('Title'), Account: String(p.account || ''), Status: 'Pending', Game: reward.get('Game'),
    Icon: reward.get('Icon'), Acc_Req: reward.get('Acc_Req'), Coin: reward.get('Coin'), RNO: reward.get('RNO'), app: String(p.app || ''), newui: true });
  await gift.save(null, M);
  await ledger('Coin_History', user, 'Redeemed ' + reward.get('Title'), 'Coin', -reward.get('Coin'));
  return ['success'];
});

// The checks every redeem passes, in the order the app's messages name them; null when it may go on.
async function redeemCheck(user, cost, account) {
  if (user.get('Blocked')) return 'block';
  if (S.redeem_verify && !user.get('Redeem_Verify')) return 'redeem_verify';
  if ((user.get('Coin') || 0) < cost) return 'less';
  const today = await q('Gift').equalTo('User', user.id).greaterThanOrEqualTo('createdAt', startOfDay()).count(M);
  if (today >= S.redeem_daily_limit) return 'daily_limit';
  const used = account && await q('Gift').equalTo('Account', account).notEqualTo('User', user.id).first(M);
  if (used) return 'acc';
  return null;
}

function rewardByName(name) {
  for (const list of Object.values(S.rewards)) {
    const found = list.find((r) => r.name === name);
    if (found) return found;
  }
  return null;
}

Parse.Cloud.define('redeem_gift_1', async (request) => {
  const user = me(request);
  await user.fetch(M);
  const reward = rewardByName(String(request.params.name));
  if (!reward) throw fail('no reward ' + request.params.name);
  const answer = await redeemCheck(user, reward.coin, String(request.params.id || ''));
  if (answer) return [answer];
  user.increment('Coin', -reward.coin);
  await user.save(null, M);
  const gift = new Parse.Object('Gift');
  gift.set({ User: user.id, Name: reward.name, Account: String(request.params.id || ''), Status: 'Pending', Coin: reward.coin });
  await gift.save(null, M);
  await ledger('Coin_History', user, 'Redeemed ' + reward.name, 'Coin', -reward.coin);
  return ['success', user.get('Coin'), await giftCount(user)];
});

// A Gift the old redeem screen saves itself: the same checks, and the coins are taken here.
Parse.Cloud.beforeSave('Gift', async (request) => {
  if (request.master || request.original) return;
  const user = me(request);
  await user.fetch(M);
  const gift = request.object;
  const reward = rewardByName(gift.get('Name'));
  if (!reward) throw fail('less');
  const answer = await redeemCheck(user, reward.coin, gift.get('Account'));
  if (answer) throw fail(answer);
  user.increment('Coin', -reward.coin);
  await user.save(null, M);
  await ledger('Coin_History', user, 'Redeemed ' + reward.name, 'Coin', -reward.coin);
  gift.set({ User: user.id, Status: 'Pending', Coin: reward.coin });
});

// ---- referrals ----

Parse.Cloud.define('add_friend_v3', async (request) => {
  const user = me(request);
  await user.fetch(M);
  const code = String(request.params.name || '').trim();
  if (code === user.id) return ['friend'];
  if (user.get('Refferal')) return ['taken'];
  if (Date.now() - user.createdAt.getTime() > S.ref_lock_days * DAY) return ['lock'];
  if (!user.get('Redeem_Verify')) return ['verify'];
  const friend = await q(Parse.User).get(code, M).catch(() => null);
  if (!friend) return ['code'];
  if (friend.get('Country') !== user.get('Country')) return ['code_country'];
  user.set('Refferal', code);
  user.increment('Coin', S.user_ref_coin);
  user.increment('Tickets', S.user_ref_ticket);
  await user.save(null, M);
  await ledger('Coin_History', user, 'Referral bonus', 'Coin', S.user_ref_coin);
  await ledger('Tickets', user, 'Referral bonus', 'Tickets', S.user_ref_ticket);
  friend.increment('RefCoins', S.ref_coin);
  friend.increment('RefTickets', S.ref_ticket);
  await friend.save(null, M);
  const invite = new Parse.Object('Invite');
  invite.set({ Ref_By: friend.id, User: user.id, Name: user.get('Name'), Coin: S.ref_coin, Tickets: S.ref_ticket, Get: false });
  await invite.save(null, M);
  return ['success', user.get('Coin'), user.get('Tickets'), S.user_ref_coin, S.user_ref_ticket];
});

Parse.Cloud.define('ref_convert', async (request) => {
  const user = me(request);
  await user.fetch(M);
  if (user.get('RefBlock')) return 'ref_block';
  const coins = user.get('RefCoins') || 0;
  const tickets = user.get('RefTickets') || 0;
  if (coins <= 0 && tickets <= 0) return 'no_coins';
  if (await q('Ref_Review').equalTo('User', user.id).equalTo('Status', 'Pending').first(M)) return 'duplicate';
  const review = new Parse.Object('Ref_Review');
  review.set({ User: user.id, Name: user.get('Name'), Coin: coins, Tickets: tickets, Status: 'Pending', Date: new Date() });
  await review.save(null, M);
  user.set({ RefCoins: 0, RefTickets: 0 });
  await user.save(null, M);
  const invites = await q('Invite').equalTo('Ref_By', user.id).equalTo('Get', false).find(M);
  invites.forEach((invite) => invite.set('Get', true));
  await Parse.Object.saveAll(invites, M);
  return 'success';
});

// ---- entries the app saves itself: lucky draw, lucky number, ticket jackpot ----

// The txid the newer screens put on an entry (Helper/EncryptDecrypt): the client's clock, AES-encrypted
// with the shared key; taken when it decrypts to a time within 10 minutes and was not used before.
async function freshTxid(cls, txid) {
  try {
    const decipher = crypto.createDecipheriv('aes-128-ecb', Buffer.from(S.txid_key, 'utf8'), null);
    const time = Number(Buffer.concat([decipher.update(Buffer.from(String(txid), 'base64')), decipher.final()]).toString('utf8'));
    if (!(Math.abs(Date.now() - time) < 10 * 60 * 1000)) return false;
  } catch (e) {
    return false;
  }
  return !(await q(cls).equalTo('txid', txid).first(M));
}

const WINNERS = { Lucky_Draw: 'Lucky_Winner', Ticket_Jackpot: 'Ticket_Jackpot_Winner', Lucky_Number: 'Lucky_Number_Winner' };

Object.keys(WINNERS).forEach((cls) => {
  Parse.Cloud.beforeSave(cls, async (request) => {
    if (request.master || request.original) return;
    const user = me(request);
    await user.fetch(M);
    const entry = request.object;
    const game = await q('Game_Data').equalTo('Name', entry.get('Name')).first(M);
    if (!game) throw fail('invalid');
    if (Number(entry.get('Round')) !== game.get('Value')) throw fail('round');
    if ((game.get('Value3') || 0) <= 0) throw fail('full');
    if (await q(cls).equalTo('Name', entry.get('Name')).equalTo('Round', game.get('Value')).equalTo('User', user.id).first(M)) throw fail('taken');
    if (cls === 'Lucky_Number' && !(entry.get('no') >= 1 && entry.get('no') <= 10)) throw fail('invalid');
    if (entry.get('txid') !== undefined && !(await freshTxid(cls, entry.get('txid')))) throw fail('invalid');
    const fees = game.get('Fees') || 0;
    if (cls === 'Ticket_Jackpot' && fees > 0) {
      if ((user.get('Tickets') || 0) < fees) throw fail('ticket');
      user.increment('Tickets', -fees);
      await user.save(null, M);
      await ledger('Tickets', user, entry.get('Name'), 'Tickets', -fees);
    }
    entry.set({ User: user.id, User_Name: user.get('Name'), Round: game.get('Value'),
      ticket_no: String(game.get('Value2') - game.get('Value3') + 1).padStart(4, '0') });
    game.increment('Value3', -1);
    await game.save(null, M);
  });

  // When the round is full, draw it: the prize (Coin) goes to the winner and a new round opens.
  Parse.Cloud.afterSave(cls, async (request) => {
    if (request.original) return;
    const game = await q('Game_Data').equalTo('Name', request.object.get('Name')).first(M);
    if (!game || game.get('Value3') > 0) return;
    const round = game.get('Value');
    const entries = await q(cls).equalTo('Name', game.get('Name')).equalTo('Round', round).limit(10000).find(M);
    const result = new Parse.Object(WINNERS[cls]);
    let winners = [];
    if (cls === 'Lucky_Number') {
      const no = crypto.randomInt(1, 11);
      winners = entries.filter((e) => e.get('no') === no);
      result.set({ Name: game.get('Name'), Round: round, no, total: winners.length });
    } else {
      const won = entries[crypto.randomInt(0, entries.length)];
      winners = [won];
      result.set({ Name: game.get('Name'), Round: round, User: won.get('User'), User_Name: won.get('User_Name'), ticket_no: won.get('ticket_no') });
    }
    await result.save(null, M);
    for (const w of winners) {
      const prize = Math.floor((game.get('Coin') || 0) / winners.length);
      const winner = await q(Parse.User).get(w.get('User'), M);
      winner.increment('Coin', prize);
      await winner.save(null, M);
      await ledger('Coin_History', winner, game.get('Name') + ' round ' + round, 'Coin', prize);
    }
    game.set({ Value: round + 1, Value3: game.get('Value2') });
    await game.save(null, M);
  });
});

// Error reports the app sends (Utils.bug): kept, readable by the master key only.
Parse.Cloud.beforeSave('Bug', (request) => {
  request.object.setACL(new Parse.ACL());
});
