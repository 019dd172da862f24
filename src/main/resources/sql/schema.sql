-- CMA database schema (MariaDB / MySQL). Loaded on a fresh database `cma` by scripts/db.sh.
-- Plain CREATE TABLEs; table and column names are the ones the SQL maps in
-- src/main/resources/com/telrinia/cma/sqlmap use.

CREATE TABLE regions (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(64) NOT NULL,
  PRIMARY KEY (id),
  UNIQUE KEY uk_regions_name (name)
) ENGINE=InnoDB;

CREATE TABLE sources (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(64) NOT NULL,
  PRIMARY KEY (id),
  UNIQUE KEY uk_sources_name (name)
) ENGINE=InnoDB;
