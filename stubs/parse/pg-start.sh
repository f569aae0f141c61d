#!/bin/bash
# Parse stand-in: starts a private PostgreSQL 15 cluster (data under /tmp/gamer-parse-pg, 127.0.0.1:$PGPORT only),
# creating it, the 'parse' role/database and the postgis extension on first use. Run as root.
set -euo pipefail
PGBIN=/usr/lib/postgresql/15/bin
PGROOT=${PGROOT:-/tmp/gamer-parse-pg}
PGPORT=${PGPORT:-5433}
DATA=$PGROOT/data; RUN=$PGROOT/run
as_pg() { runuser -u postgres -- "$@"; }
mkdir -p "$PGROOT" "$RUN"; chown postgres:postgres "$PGROOT" "$RUN"
if [ ! -f "$DATA/PG_VERSION" ]; then
  as_pg "$PGBIN/initdb" -D "$DATA" -U postgres --auth-local=trust --auth-host=scram-sha-256 -E UTF8 --locale=C.UTF-8 >"$PGROOT/initdb.log"
  FRESH=1
fi
if ! as_pg "$PGBIN/pg_ctl" -D "$DATA" status >/dev/null 2>&1; then
  as_pg "$PGBIN/pg_ctl" -D "$DATA" -l "$PGROOT/server.log" -w -t 60 \
    -o "-c listen_addresses=127.0.0.1 -p $PGPORT -c unix_socket_directories=$RUN" start >/dev/null
fi
if [ "${FRESH:-0}" = 1 ]; then
  PSQL=(as_pg psql -v ON_ERROR_STOP=1 -q -h "$RUN" -p "$PGPORT" -U postgres)
  "${PSQL[@]}" -d postgres -c "CREATE ROLE parse LOGIN PASSWORD 'parsepw'" -c "CREATE DATABASE parse OWNER parse"
  "${PSQL[@]}" -d parse -c "CREATE EXTENSION IF NOT EXISTS postgis"
fi
echo "postgres up on 127.0.0.1:$PGPORT (pid $(head -1 "$DATA/postmaster.pid"))"
