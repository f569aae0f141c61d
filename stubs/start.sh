#!/bin/bash
# Starts every stand-in server of stubs/ on this machine (loopback only) and waits until each answers:
#   parse/    the app's backend: the real Parse Server (npm) on a private PostgreSQL cluster, with the
#             stand-in cloud code (127.0.0.1:1337/parse); seeds its catalogue data once
#   ip-api/   the geolocation service the app asks for its country (127.0.0.1:1340)
#   tapr/     the survey SDK's (TR) server (127.0.0.1:1350)
#   zenvitec/ the reward-ad SDK's analytics and feed-settings servers (127.0.0.1:1360)
#   privonor-backend/   the backend of the bundled SDK io.privonor (127.0.0.1:1370)
set -euo pipefail
S=$(cd "$(dirname "$0")" && pwd); RUN=$S/run; mkdir -p "$RUN"
start() {  # name port command...
  local name=$1 port=$2; shift 2
  if [ -f "$RUN/$name.pid" ] && kill -0 "$(cat "$RUN/$name.pid")" 2>/dev/null; then echo "$name already running"; return; fi
  nohup "$@" >"$RUN/$name.log" 2>&1 &
  echo $! >"$RUN/$name.pid"
  for i in $(seq 1 300); do
    if (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; then echo "$name up on 127.0.0.1:$port"; return; fi
    kill -0 "$(cat "$RUN/$name.pid")" 2>/dev/null || break
    sleep 0.1
  done
  echo "$name did not start:"; tail -20 "$RUN/$name.log"; exit 1
}
[ -d "$S/parse/node_modules/parse-server" ] || (cd "$S/parse" && npm ci --no-audit --no-fund)
"$S/parse/pg-start.sh"
start parse 1337 node "$S/parse/server.js"
for i in $(seq 1 100); do curl -fsS http://127.0.0.1:1337/parse/health 2>/dev/null | grep -q '"ok"' && break; sleep 0.1; done
node "$S/parse/seed.js"
start ip-api 1340 node "$S/ip-api/server.js" 1340
start tapr 1350 node "$S/tapr/server.js" 1350 stand-in-secret
start zenvitec 1360 node "$S/zenvitec/server.js" 1360
start privonor-backend 1370 node "$S/privonor-backend/server.js" 1370
