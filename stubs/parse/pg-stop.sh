#!/bin/bash
# Parse stand-in: stops the private PostgreSQL cluster (fast shutdown; pg_ctl signals the postmaster pid from postmaster.pid).
set -euo pipefail
PGROOT=${PGROOT:-/tmp/gamer-parse-pg}
[ -f "$PGROOT/data/postmaster.pid" ] || { echo "postgres not running"; exit 0; }
runuser -u postgres -- /usr/lib/postgresql/15/bin/pg_ctl -D "$PGROOT/data" -m fast -w stop
