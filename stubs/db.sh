#!/usr/bin/env bash
# Sets up the PostgreSQL database that stands in for the Oracle one: installs PostgreSQL
# (Debian's package) if it is missing, starts it, and creates the database aittahaku anew
# with the schema and the sample data. Can be run again.
set -euo pipefail
cd "$(dirname "$0")/.."

if ! command -v pg_ctlcluster >/dev/null 2>&1 || [ -z "$(ls /usr/lib/postgresql 2>/dev/null)" ]; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql
fi
version=$(ls /usr/lib/postgresql | sort -n | tail -n 1)
if [ -z "$(pg_lsclusters -h | awk -v v="$version" '$1 == v')" ]; then
  pg_createcluster "$version" main
fi
cluster=$(pg_lsclusters -h | awk -v v="$version" '$1 == v { print $2; exit }')
pg_ctlcluster "$version" "$cluster" start 2>/dev/null || true
port=$(pg_lsclusters -h | awk -v v="$version" -v c="$cluster" '$1 == v && $2 == c { print $3 }')

export PGOPTIONS="-c client_min_messages=warning"
psql_as_postgres() {
  su postgres -c "psql -q -v ON_ERROR_STOP=1 -p $port $*"
}
psql_as_postgres "-c \"DROP DATABASE IF EXISTS aittahaku\""
psql_as_postgres "-c \"DROP ROLE IF EXISTS aittahaku\""
psql_as_postgres "-c \"CREATE ROLE aittahaku LOGIN PASSWORD 'aittahaku'\""
psql_as_postgres "-c \"CREATE DATABASE aittahaku OWNER aittahaku ENCODING 'UTF8' TEMPLATE template0\""
PGPASSWORD=aittahaku psql -q -v ON_ERROR_STOP=1 -h localhost -p "$port" -U aittahaku -d aittahaku \
  -f src/main/sql/schema.sql -f stubs/data.sql
echo "database aittahaku ready on localhost:$port"
