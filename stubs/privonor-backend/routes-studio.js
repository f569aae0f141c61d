// Studio part of the io.privonor backend stand-in: the campaigns a host's own UI shows by token.
//   POST /v1/studio-sdk/sdk/<sdkHash>/language/<lang>/campaign-details   body {"Tokens":[...]}
//        the user (user_uuid) and SDK hash (sdk_hash, the path's too) in the query; a token is a
//        campaign's CampaignUUID (what the offer of campaigns.json hands out); unknown tokens are left
//        out: {"Campaigns":[...],"VpnUsageDetected":false}
const crypto = require('crypto');
const catalogue = require('./campaigns.json');

module.exports = function (routes, state, { ok, fail, base }) {
  state.Studio = [];
  routes['POST /v1/studio-sdk/sdk/*/language/*/campaign-details'] = (body, res, url) => {
    const [, , , , hash, , lang] = url.pathname.split('/');
    const user = url.searchParams.get('user_uuid');
    if (!user || hash !== url.searchParams.get('sdk_hash')) return fail(res, 403, 'no user or another SDK hash');
    if (!Array.isArray(body.Tokens) || !body.Tokens.length) return fail(res, 400, 'no Tokens');
    state.Studio.push({ User: user, Language: lang, Tokens: body.Tokens });
    const campaigns = catalogue.map((c) => Object.assign(JSON.parse(JSON.stringify(c)), {
      CampaignUUID: crypto.createHash('sha256').update(c.AppID).digest('hex').slice(0, 32),
      ClickURL: base + 'v1/custom/click?app=' + encodeURIComponent(c.AppID),
      ViewURL: base + 'v1/custom/view?app=' + encodeURIComponent(c.AppID),
      IconURL: c.IconURL && base + c.IconURL,
    })).filter((c) => body.Tokens.includes(c.CampaignUUID));
    ok(res, { Campaigns: campaigns, VpnUsageDetected: false });
  };
};
