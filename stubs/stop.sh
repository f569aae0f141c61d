#!/bin/bash
# Stops the stand-in servers that stubs/start.sh started, then the Parse stand-in's PostgreSQL cluster.
S=$(cd "$(dirname "$0")" && pwd); RUN=$S/run
for f in "$RUN"/*.pid; do
  [ -e "$f" ] || continue
  kill "$(cat "$f")" 2>/dev/null && echo "stopped $(basename "$f" .pid)"
  rm -f "$f"
done
"$S/parse/pg-stop.sh"
