#!/usr/bin/env bash
# Builds CMA and runs every test on this machine. Installs MariaDB from Debian's packages when it is
# absent, starts it on 127.0.0.1, creates the database `cma` (user cma/cma) and loads
# src/main/resources/sql/schema.sql into it, then runs `mvn test`.
# Extra arguments go to Maven, e.g. scripts/test.sh -Dtest=AdvertiserProviderTest
set -euo pipefail
cd "$(dirname "$0")/.."

if ! command -v mysqld >/dev/null 2>&1 && [ ! -x /usr/sbin/mariadbd ]; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi

if ! mysqladmin ping --silent >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  (mysqld_safe --bind-address=127.0.0.1 --port=3306 >/dev/null 2>&1 &)
  for _ in $(seq 1 60); do mysqladmin ping --silent >/dev/null 2>&1 && break; sleep 1; done
  mysqladmin ping --silent
fi

# scripts/db.sh NAME: (re)creates database NAME with the schema; the tests use `cma`
bash scripts/db.sh cma

mvn -B test "$@"
