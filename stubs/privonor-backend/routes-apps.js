// Install attribution: the device's app list, which the SDK sends when a clicked partner app is installed.
//   POST /v1/sdk/apps?user_uuid=&sdk_hash=   {"Apps":"package^flags^firstInstalled^appName^iconUrl^usageSeconds|..."}
//        (flags: 1 installed, 2 used, 8 uninstalled). Kept per user (AppLists in GET /_stub/state). Answers
//        {"Apps":{package:{"ClickUUID"}},"RejectedClicks":[...]}: each installed campaign app that the user clicked (the
//        tracking link's user_uuid and click_uuid, routes-custom.js) goes with its last click; a click made after the app's
//        first install did not bring the install and is rejected.
module.exports = function (routes, state, { ok, fail }) {
  state.AppLists = {};
  routes['POST /v1/sdk/apps'] = (body, res, url) => {
    const user = url.searchParams.get('user_uuid');
    if (!user || !url.searchParams.get('sdk_hash')) return fail(res, 403, 'no user or SDK hash');
    if (typeof body.Apps !== 'string') return fail(res, 400, 'no Apps');
    const apps = body.Apps.split('|').filter(Boolean).map((record) => {
      const [AppID, flags, firstInstalled, , , seconds] = record.split('^');
      return { AppID, Flags: Number(flags), FirstInstalled: firstInstalled, UsageSeconds: Number(seconds) };
    });
    state.AppLists[user] = apps;
    const answer = { Apps: {}, RejectedClicks: [] };
    for (const app of apps.filter((a) => a.Flags & 1)) {
      const click = state.Tracking.filter((t) => t.Type === 'click' && t.User === user && t.AppID === app.AppID && t.ClickUUID).pop();
      if (!click) continue;
      if (click.At > Date.parse(app.FirstInstalled)) answer.RejectedClicks.push(click.ClickUUID);
      else answer.Apps[app.AppID] = { ClickUUID: click.ClickUUID };
    }
    ok(res, answer);
  };
};
