#!/usr/bin/env bash
# Drops and creates the database named by $1 (default cma) on the local MariaDB, grants it to the
# user cma (password cma) and loads src/main/resources/sql/schema.sql into it.
set -euo pipefail
cd "$(dirname "$0")/.."
db=${1:-cma}
mysql -uroot <<SQL
DROP DATABASE IF EXISTS \`$db\`;
CREATE DATABASE \`$db\` CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'cma'@'localhost' IDENTIFIED BY 'cma';
CREATE USER IF NOT EXISTS 'cma'@'127.0.0.1' IDENTIFIED BY 'cma';
GRANT ALL ON \`$db\`.* TO 'cma'@'localhost';
GRANT ALL ON \`$db\`.* TO 'cma'@'127.0.0.1';
SQL
if [ -f src/main/resources/sql/schema.sql ]; then
  mysql -uroot "$db" < src/main/resources/sql/schema.sql
fi
