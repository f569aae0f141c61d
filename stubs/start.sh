#!/bin/bash
# Starts every stand-in server of stubs/ on this machine (loopback only) and waits until each answers:
#   ip-api/   the geolocation service the app asks for its country (127.0.0.1:1340)
#   privonor-backend/   the backend of the bundled SDK io.privonor (127.0.0.1:1370)
set -euo pipefail
S=$(cd "$(dirname "$0")" && pwd); RUN=$S/run; mkdir -p "$RUN"
start() {  # name port command...
  local name=$1 port=$2; shift 2
  if [ -f "$RUN/$name.pid" ] && kill -0 "$(cat "$RUN/$name.pid")" 2>/dev/null; then echo "$name already running"; return; fi
  nohup "$@" >"$RUN/$name.log" 2>&1 &
  echo $! >"$RUN/$name.pid"
  for i in $(seq 1 100); do
    if (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; then echo "$name up on 127.0.0.1:$port"; return; fi
    sleep 0.1
  done
  echo "$name did not start:"; tail -20 "$RUN/$name.log"; exit 1
}
start ip-api 1340 node "$S/ip-api/server.js" 1340
start privonor-backend 1370 node "$S/privonor-backend/server.js" 1370
