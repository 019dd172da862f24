-- CMA database schema (MariaDB / MySQL). Loaded on a fresh database `cma` by scripts/db.sh.
-- Plain CREATE TABLEs, and the reference rows that the code assumes by id; table and column names are the ones the SQL maps in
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

CREATE TABLE ospecs (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  description TEXT,
  owner_id VARCHAR(64) NOT NULL,
  creation_date DATETIME,
  update_date DATETIME,
  source VARCHAR(64) NOT NULL,
  region VARCHAR(64) NOT NULL,
  publish TINYINT(1) NOT NULL DEFAULT 0,
  row_version INT NOT NULL DEFAULT 0,
  publish_url_keywords_within_ospec TINYINT(1) NOT NULL DEFAULT 0,
  script_keywords_within_ospec TINYINT(1) NOT NULL DEFAULT 0,
  public_url_keywords_scavenger VARCHAR(255),
  public_url_keywords_wrapper VARCHAR(255),
  too_small_leaf_categories TINYINT(1) NOT NULL DEFAULT 0,
  mine_pub_url TINYINT(1) NOT NULL DEFAULT 0,
  delete_marked TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB;

CREATE TABLE tspec_multi_value_properties (
  id INT NOT NULL AUTO_INCREMENT,
  tspec_id INT NOT NULL,
  object_type CHAR(3) NOT NULL,
  name VARCHAR(255),
  display_name VARCHAR(255),
  weight DOUBLE NOT NULL DEFAULT 0,
  attribute_details TEXT,
  PRIMARY KEY (id),
  KEY ix_tspec_multi_value_properties_tspec (tspec_id, object_type)
) ENGINE=InnoDB;

CREATE TABLE default_tspecs (
  id INT NOT NULL AUTO_INCREMENT,
  vertical_id INT NOT NULL,
  campaign_type_id INT NOT NULL,
  campaign_sub_type_id INT NOT NULL,
  tspec_id INT NOT NULL,
  creation_date DATETIME,
  PRIMARY KEY (id),
  KEY ix_default_tspecs_config (vertical_id, campaign_type_id, campaign_sub_type_id)
) ENGINE=InnoDB;

CREATE TABLE ad_pods (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NOT NULL,
  campaign_id INT NOT NULL DEFAULT 0,
  owner_id VARCHAR(64),
  source VARCHAR(64),
  region VARCHAR(64),
  status INT NOT NULL DEFAULT 0,
  start_date DATETIME,
  end_date DATETIME,
  ad_type_id INT NOT NULL DEFAULT 0,
  ad_type VARCHAR(64),
  ospec_id INT,
  experience_id INT NOT NULL DEFAULT 0,
  src_ad_pod_id INT NOT NULL DEFAULT 0,
  creation_date DATETIME,
  update_date DATETIME,
  delete_marked TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY ix_ad_pods_campaign (campaign_id),
  KEY ix_ad_pods_ospec (ospec_id)
) ENGINE=InnoDB;

CREATE TABLE tests (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NOT NULL,
  description TEXT,
  ad_pod_id INT NOT NULL,
  src_test_id INT NOT NULL DEFAULT 0,
  type INT NOT NULL DEFAULT 0,
  start_date DATETIME NOT NULL,
  end_date DATETIME NOT NULL,
  status INT NOT NULL DEFAULT 0,
  auto_pilot TINYINT(1) NOT NULL DEFAULT 0,
  dirty TINYINT(1) NOT NULL DEFAULT 0,
  line_id_optimization TINYINT(1) NOT NULL DEFAULT 0,
  owner_id VARCHAR(64) NOT NULL,
  creation_date DATETIME,
  update_date DATETIME,
  PRIMARY KEY (id),
  KEY ix_tests_ad_pod (ad_pod_id)
) ENGINE=InnoDB;

CREATE TABLE test_recipe_mappings (
  id INT NOT NULL AUTO_INCREMENT,
  test_id INT NOT NULL,
  ad_pod_id INT NOT NULL,
  recipe_id INT NOT NULL,
  weight DOUBLE NOT NULL DEFAULT 0,
  owner_id VARCHAR(64),
  creation_date DATETIME,
  update_date DATETIME,
  PRIMARY KEY (id),
  KEY ix_test_recipe_mappings_test (test_id),
  KEY ix_test_recipe_mappings_recipe (recipe_id)
) ENGINE=InnoDB;

CREATE TABLE recipes (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NOT NULL,
  description TEXT,
  ad_pod_id INT NOT NULL,
  design TEXT,
  weight DOUBLE NOT NULL DEFAULT 0,
  winning_recipe TINYINT(1) NOT NULL DEFAULT 0,
  src_recipe_id INT NOT NULL DEFAULT 0,
  owner_id VARCHAR(64),
  creation_date DATETIME,
  update_date DATETIME,
  PRIMARY KEY (id),
  KEY ix_recipes_ad_pod (ad_pod_id)
) ENGINE=InnoDB;

CREATE TABLE recipe_tspec_mappings (
  id INT NOT NULL AUTO_INCREMENT,
  recipe_id INT NOT NULL,
  tspec_id INT NOT NULL,
  listing_query_name VARCHAR(255),
  num_products INT NOT NULL DEFAULT 0,
  slot_id INT NOT NULL DEFAULT 0,
  slot_name VARCHAR(255),
  sequence_id INT NOT NULL DEFAULT 0,
  source VARCHAR(64),
  owner_id VARCHAR(64),
  creation_date DATETIME,
  PRIMARY KEY (id),
  KEY ix_recipe_tspec_mappings_recipe (recipe_id)
) ENGINE=InnoDB;

CREATE TABLE ui_properties (
  id INT NOT NULL AUTO_INCREMENT,
  recipe_id INT NOT NULL,
  name VARCHAR(255) NOT NULL,
  title VARCHAR(255),
  description TEXT,
  value TEXT NOT NULL,
  type VARCHAR(64),
  prop_type VARCHAR(64),
  prop_group VARCHAR(64),
  asset_id INT NOT NULL DEFAULT 0,
  source VARCHAR(64),
  owner_id VARCHAR(64) NOT NULL,
  creation_date DATETIME,
  update_date DATETIME,
  group_name VARCHAR(64),
  PRIMARY KEY (id),
  KEY ix_ui_properties_recipe (recipe_id),
  KEY ix_ui_properties_asset (asset_id)
) ENGINE=InnoDB;

CREATE TABLE geo_ad_pod_mappings (
  id INT NOT NULL AUTO_INCREMENT,
  ad_pod_id INT NOT NULL,
  type VARCHAR(64),
  geo_value TEXT,
  owner_id VARCHAR(64) NOT NULL,
  creation_date DATETIME,
  update_date DATETIME,
  PRIMARY KEY (id),
  KEY ix_geo_ad_pod_mappings_ad_pod (ad_pod_id)
) ENGINE=InnoDB;

CREATE TABLE env_ad_pod_mappings (
  id INT NOT NULL AUTO_INCREMENT,
  ad_pod_id INT NOT NULL,
  creation_date DATETIME,
  PRIMARY KEY (id),
  KEY ix_env_ad_pod_mappings_ad_pod (ad_pod_id)
) ENGINE=InnoDB;

CREATE TABLE ad_pod_external_variable_mappings (
  id INT NOT NULL AUTO_INCREMENT,
  ad_pod_id INT NOT NULL,
  targeting_variable_id INT NOT NULL,
  name VARCHAR(255),
  value TEXT,
  creation_date DATETIME,
  PRIMARY KEY (id),
  KEY ix_ad_pod_external_variable_mappings_ad_pod (ad_pod_id)
) ENGINE=InnoDB;

CREATE TABLE ad_pod_experience_location_mappings (
  id INT NOT NULL AUTO_INCREMENT,
  ad_pod_id INT NOT NULL,
  experience_id INT NOT NULL DEFAULT 0,
  location_id INT NOT NULL DEFAULT 0,
  experience_weight DOUBLE NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB;

CREATE TABLE campaign_resources (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(512) NOT NULL,
  type VARCHAR(50),
  owner_id VARCHAR(100),
  campaign_id INT NOT NULL,
  src_asset_id INT NOT NULL DEFAULT -1,
  creation_date DATETIME,
  update_date DATETIME,
  PRIMARY KEY (id),
  KEY idx_campaign_resources_campaign (campaign_id)
) ENGINE=InnoDB;

CREATE TABLE campaigns (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  description VARCHAR(1024),
  owner_id VARCHAR(100),
  creation_date DATETIME,
  update_date DATETIME,
  source VARCHAR(50),
  region VARCHAR(50),
  status INT NOT NULL DEFAULT 0,
  advertiser_id INT NOT NULL DEFAULT 0,
  type VARCHAR(100),
  campaign_sub_type_id INT NOT NULL DEFAULT 1,
  content_source_id INT NOT NULL DEFAULT 1,
  flight_start DATETIME,
  flight_end DATETIME,
  budget_allocated DOUBLE NOT NULL DEFAULT 0,
  budget_consumed DOUBLE NOT NULL DEFAULT 0,
  impression_volume BIGINT NOT NULL DEFAULT 0,
  optimize_ctr TINYINT(1) NOT NULL DEFAULT 0,
  optimize_conversions TINYINT(1) NOT NULL DEFAULT 0,
  optimize_engagements TINYINT(1) NOT NULL DEFAULT 0,
  use_content TINYINT(1) NOT NULL DEFAULT 0,
  in_reporting TINYINT(1) NOT NULL DEFAULT 0,
  delete_marked TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  UNIQUE KEY uk_campaigns_name (name),
  KEY idx_campaigns_advertiser (advertiser_id)
) ENGINE=InnoDB;

CREATE TABLE urls (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  owner_id VARCHAR(100),
  source VARCHAR(50),
  region VARCHAR(50),
  publish TINYINT(1) NOT NULL DEFAULT 0,
  creation_date DATETIME,
  update_date DATETIME,
  PRIMARY KEY (id),
  UNIQUE KEY uk_urls_name (name)
) ENGINE=InnoDB;

CREATE TABLE url_ad_pod_mappings (
  id INT NOT NULL AUTO_INCREMENT,
  ad_pod_id INT NOT NULL,
  url_id INT NOT NULL,
  owner_id VARCHAR(64),
  weight INT NOT NULL DEFAULT 0,
  creation_date DATETIME,
  update_date DATETIME,
  PRIMARY KEY (id),
  KEY idx_uapm_ad_pod (ad_pod_id),
  KEY idx_uapm_url (url_id)
) ENGINE=InnoDB;

CREATE TABLE locations (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  description VARCHAR(1024),
  external_id INT NOT NULL DEFAULT 0,
  campaign_id INT NOT NULL,
  ad_type_id INT,
  client_id INT,
  owner_id VARCHAR(100),
  updated_by VARCHAR(100),
  creation_date DATETIME,
  update_date DATETIME,
  source VARCHAR(50),
  region VARCHAR(50),
  group_name VARCHAR(255),
  base_ad_server_id INT NOT NULL DEFAULT 0,
  partner_publisher_id INT NOT NULL DEFAULT 0,
  data_provider_id INT NOT NULL DEFAULT 0,
  media_partner_id INT,
  daisy_chain TINYINT(1) NOT NULL DEFAULT 0,
  direct TINYINT(1) NOT NULL DEFAULT 0,
  media_cost DOUBLE NOT NULL DEFAULT 0,
  media_cost_dynamic TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  UNIQUE KEY uk_locations_name (name),
  KEY idx_locations_campaign (campaign_id),
  KEY idx_locations_external (external_id)
) ENGINE=InnoDB;

CREATE TABLE location_ad_pod_mappings (
  id INT NOT NULL AUTO_INCREMENT,
  location_id INT NOT NULL,
  ad_pod_id INT NOT NULL,
  creation_date DATETIME,
  PRIMARY KEY (id),
  KEY idx_lapm_location (location_id),
  KEY idx_lapm_ad_pod (ad_pod_id)
) ENGINE=InnoDB;

CREATE TABLE tspecs (
  id INT NOT NULL AUTO_INCREMENT,
  allow_external_query TINYINT(1) NOT NULL DEFAULT 0,
  allow_listing_optimization TINYINT(1) NOT NULL DEFAULT 0,
  apply_geo_filter TINYINT(1) NOT NULL DEFAULT 0,
  apply_keyword_filter TINYINT(1) NOT NULL DEFAULT 0,
  apply_url_filter TINYINT(1) NOT NULL DEFAULT 0,
  apply_user_cookie_filter TINYINT(1) NOT NULL DEFAULT 0,
  area_code_filter TEXT,
  asset_id INT NOT NULL DEFAULT 0,
  city_filter TEXT,
  country_filter TEXT,
  description TEXT,
  dma_code_filter TEXT,
  enable_back_fill TINYINT(1) NOT NULL DEFAULT 0,
  high_cpc DOUBLE NOT NULL DEFAULT 0,
  high_cpo DOUBLE NOT NULL DEFAULT 0,
  high_income VARCHAR(255),
  high_price DOUBLE NOT NULL DEFAULT 0,
  keyword_source VARCHAR(255),
  load_time_keyword_expression TEXT,
  low_cpc DOUBLE NOT NULL DEFAULT 0,
  low_cpo DOUBLE NOT NULL DEFAULT 0,
  low_income VARCHAR(255),
  low_price DOUBLE NOT NULL DEFAULT 0,
  mine_pub_url TINYINT(1) NOT NULL DEFAULT 0,
  name VARCHAR(255),
  ospec_id INT NOT NULL DEFAULT 0,
  prod_sel_fuzz_factor DOUBLE NOT NULL DEFAULT 0,
  public_url TEXT,
  public_url_keyword TINYINT(1) NOT NULL DEFAULT 0,
  public_url_query_names TEXT,
  public_url_keywords_scavenger VARCHAR(255),
  public_url_keywords_wrapper VARCHAR(255),
  public_url_stop_words TEXT,
  publish_url_keywords_within_ospec TINYINT(1) NOT NULL DEFAULT 0,
  radius INT NOT NULL DEFAULT 0,
  script_keywords_within_ospec TINYINT(1) NOT NULL DEFAULT 0,
  sort_by_discount TINYINT(1) NOT NULL DEFAULT 0,
  sort_by_rank TINYINT(1) NOT NULL DEFAULT 0,
  spec_type VARCHAR(255),
  src_tspec_id INT NOT NULL DEFAULT 0,
  state_filter TEXT,
  taxonomy_type VARCHAR(255),
  too_small_leaf_categories TINYINT(1) NOT NULL DEFAULT 0,
  use_age_filter TINYINT(1) NOT NULL DEFAULT 0,
  use_bt_filter TINYINT(1) NOT NULL DEFAULT 0,
  use_gender_filter TINYINT(1) NOT NULL DEFAULT 0,
  use_hhi_filter TINYINT(1) NOT NULL DEFAULT 0,
  use_listing_filter1 TINYINT(1) NOT NULL DEFAULT 0,
  use_listing_filter2 TINYINT(1) NOT NULL DEFAULT 0,
  use_listing_filter3 TINYINT(1) NOT NULL DEFAULT 0,
  use_listing_filter4 TINYINT(1) NOT NULL DEFAULT 0,
  use_listing_filter5 TINYINT(1) NOT NULL DEFAULT 0,
  use_ms_filter TINYINT(1) NOT NULL DEFAULT 0,
  use_radius_query TINYINT(1) NOT NULL DEFAULT 0,
  use_ut1 TINYINT(1) NOT NULL DEFAULT 0,
  use_ut2 TINYINT(1) NOT NULL DEFAULT 0,
  use_ut3 TINYINT(1) NOT NULL DEFAULT 0,
  use_ut4 TINYINT(1) NOT NULL DEFAULT 0,
  use_ut5 TINYINT(1) NOT NULL DEFAULT 0,
  weight_map_combo_scheme TEXT,
  zip_code_filter TEXT,
  creation_date DATETIME,
  update_date DATETIME,
  PRIMARY KEY (id),
  KEY ix_tspecs_ospec_id (ospec_id)
) ENGINE=InnoDB;

CREATE TABLE ad_types (
  id INT NOT NULL AUTO_INCREMENT,
  ad_type VARCHAR(255) NOT NULL,
  description VARCHAR(1024),
  PRIMARY KEY (id),
  KEY idx_ad_types_ad_type (ad_type)
) ENGINE=InnoDB;

CREATE TABLE tag_info (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NOT NULL,
  description VARCHAR(1024),
  PRIMARY KEY (id)
) ENGINE=InnoDB;

CREATE TABLE tag_properties (
  id INT NOT NULL AUTO_INCREMENT,
  script_property_name VARCHAR(255),
  iframe_property_name VARCHAR(255),
  group_name VARCHAR(255),
  configurable TINYINT(1) NOT NULL DEFAULT 0,
  delimiter_configurable TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB;

CREATE TABLE location_tag_property_mappings (
  id INT NOT NULL AUTO_INCREMENT,
  location_id INT NOT NULL,
  tag_property_id INT NOT NULL,
  value TEXT,
  delimiter_value VARCHAR(255),
  PRIMARY KEY (id),
  KEY idx_location_tag_property_mappings_location_id (location_id),
  KEY idx_ltpm_location (location_id)
) ENGINE=InnoDB;

CREATE TABLE tags (
  id INT NOT NULL AUTO_INCREMENT,
  location_id INT NOT NULL,
  PRIMARY KEY (id),
  KEY idx_tags_location_id (location_id)
) ENGINE=InnoDB;

CREATE TABLE tag_map_info (
  id INT NOT NULL AUTO_INCREMENT,
  tag_id INT NOT NULL,
  tag_property_id INT NOT NULL,
  value TEXT,
  PRIMARY KEY (id),
  KEY idx_tag_map_info_tag_id (tag_id)
) ENGINE=InnoDB;

CREATE TABLE base_ad_servers (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NOT NULL,
  description VARCHAR(1024),
  PRIMARY KEY (id)
) ENGINE=InnoDB;

CREATE TABLE partner_publishers (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NOT NULL,
  description VARCHAR(1024),
  PRIMARY KEY (id)
) ENGINE=InnoDB;

CREATE TABLE data_providers (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NOT NULL,
  description VARCHAR(1024),
  PRIMARY KEY (id)
) ENGINE=InnoDB;

CREATE TABLE media_partners (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NOT NULL,
  external_id VARCHAR(255),
  status TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY idx_media_partners_external_id (external_id)
) ENGINE=InnoDB;

CREATE TABLE media_optimization_settings (
  id INT NOT NULL AUTO_INCREMENT,
  media_plan_id BIGINT NOT NULL,
  optimize_media_plan TINYINT(1),
  optimize_by VARCHAR(64),
  optimization_frequency FLOAT,
  PRIMARY KEY (id),
  UNIQUE KEY uk_media_optimization_settings (media_plan_id)
) ENGINE=InnoDB;

CREATE TABLE media_line_items (
  id INT NOT NULL AUTO_INCREMENT,
  telrinia_advertiser_id BIGINT NOT NULL,
  media_plan_id BIGINT NOT NULL,
  media_line_item_id BIGINT NOT NULL,
  width BIGINT,
  height BIGINT,
  PRIMARY KEY (id),
  UNIQUE KEY uk_media_line_items (telrinia_advertiser_id, media_plan_id, media_line_item_id)
) ENGINE=InnoDB;

CREATE TABLE media_tags (
  id INT NOT NULL AUTO_INCREMENT,
  telrinia_advertiser_id BIGINT NOT NULL,
  tag_code VARCHAR(255) NOT NULL,
  media_plan_id BIGINT NOT NULL,
  media_line_item_id BIGINT NOT NULL,
  tag_id BIGINT NOT NULL,
  tag_string TEXT,
  PRIMARY KEY (id),
  UNIQUE KEY uk_media_tags (telrinia_advertiser_id, tag_code, media_plan_id, media_line_item_id, tag_id)
) ENGINE=InnoDB;

CREATE TABLE media_plan_mappings (
  id INT NOT NULL AUTO_INCREMENT,
  telrinia_advertiser_id BIGINT NOT NULL,
  location_id BIGINT NOT NULL,
  media_plan_id BIGINT NOT NULL,
  media_line_item_id BIGINT NOT NULL,
  PRIMARY KEY (id),
  UNIQUE KEY uk_media_plan_mappings (telrinia_advertiser_id, location_id, media_plan_id, media_line_item_id)
) ENGINE=InnoDB;

CREATE TABLE media_connection_settings (
  id INT NOT NULL AUTO_INCREMENT,
  user_id VARCHAR(255) NOT NULL DEFAULT '',
  advertiser_id BIGINT NOT NULL DEFAULT 0,
  app_nexus_user_id VARCHAR(255),
  app_nexus_password VARBINARY(1024),
  app_nexus_api_host VARCHAR(255),
  app_nexus_api_port INT,
  ftp_user_id VARCHAR(255),
  ftp_password VARBINARY(1024),
  ftp_host VARCHAR(255),
  PRIMARY KEY (id),
  UNIQUE KEY uk_media_connection_settings (user_id, advertiser_id)
) ENGINE=InnoDB;

CREATE TABLE media_authorization_properties (
  id INT NOT NULL AUTO_INCREMENT,
  property VARCHAR(255) NOT NULL,
  user_id VARCHAR(255) NOT NULL DEFAULT '',
  advertiser_id VARCHAR(255) NOT NULL,
  property_value TINYINT(1) NOT NULL,
  PRIMARY KEY (id),
  UNIQUE KEY uk_media_authorization_properties (property, user_id, advertiser_id)
) ENGINE=InnoDB;

CREATE TABLE placements (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  campaign_id INT NOT NULL,
  creation_date DATETIME,
  PRIMARY KEY (id),
  KEY idx_placements_campaign (campaign_id)
) ENGINE=InnoDB;

CREATE TABLE geo_campaign_mappings (
  id INT NOT NULL AUTO_INCREMENT,
  campaign_id INT NOT NULL,
  owner_id VARCHAR(100),
  type VARCHAR(50),
  geo_value TEXT,
  creation_date DATETIME,
  update_date DATETIME,
  PRIMARY KEY (id),
  KEY idx_geo_campaign_mappings_campaign (campaign_id)
) ENGINE=InnoDB;

CREATE TABLE external_targeting_variables (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NOT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB;

CREATE TABLE campaign_external_variable_mappings (
  id INT NOT NULL AUTO_INCREMENT,
  campaign_id INT NOT NULL,
  targeting_variable_id INT NOT NULL DEFAULT 0,
  name VARCHAR(255),
  value VARCHAR(1024),
  PRIMARY KEY (id),
  KEY idx_cevm_campaign (campaign_id)
) ENGINE=InnoDB;

CREATE TABLE campaign_media_partner_mappings (
  id INT NOT NULL AUTO_INCREMENT,
  campaign_id INT NOT NULL,
  media_partner_id INT NOT NULL,
  PRIMARY KEY (id),
  KEY idx_cmpm_campaign (campaign_id)
) ENGINE=InnoDB;

CREATE TABLE campaign_retargeting_pixels_mappings (
  id INT NOT NULL AUTO_INCREMENT,
  campaign_id INT NOT NULL,
  retargeting_pixel_id INT NOT NULL,
  PRIMARY KEY (id),
  KEY idx_crpm_campaign (campaign_id)
) ENGINE=InnoDB;

CREATE TABLE url_campaign_mappings (
  id INT NOT NULL AUTO_INCREMENT,
  url_id INT NOT NULL,
  campaign_id INT NOT NULL,
  weight INT NOT NULL DEFAULT 0,
  owner_id VARCHAR(100),
  creation_date DATETIME,
  update_date DATETIME,
  PRIMARY KEY (id),
  KEY idx_ucm_campaign (campaign_id),
  KEY idx_ucm_url (url_id)
) ENGINE=InnoDB;

CREATE TABLE url_ad_group_mappings (
  id INT NOT NULL AUTO_INCREMENT,
  url_id INT NOT NULL,
  ad_group_id INT NOT NULL,
  weight INT NOT NULL DEFAULT 0,
  owner_id VARCHAR(100),
  creation_date DATETIME,
  PRIMARY KEY (id),
  KEY idx_uagm_url (url_id)
) ENGINE=InnoDB;

CREATE TABLE location_experience_mappings (
  id INT NOT NULL AUTO_INCREMENT,
  location_id INT NOT NULL,
  experience_id INT NOT NULL,
  ad_size VARCHAR(50),
  PRIMARY KEY (id),
  KEY idx_lem_location (location_id)
) ENGINE=InnoDB;

CREATE TABLE location_impression_beacons_mappings (
  id INT NOT NULL AUTO_INCREMENT,
  location_id INT NOT NULL,
  url VARCHAR(2048),
  PRIMARY KEY (id),
  KEY idx_libm_location (location_id)
) ENGINE=InnoDB;

CREATE TABLE location_click_beacons_mappings (
  id INT NOT NULL AUTO_INCREMENT,
  location_id INT NOT NULL,
  url VARCHAR(2048),
  PRIMARY KEY (id),
  KEY idx_lcbm_location (location_id)
) ENGINE=InnoDB;

CREATE TABLE geocodes (
  id INT NOT NULL AUTO_INCREMENT,
  ad_pod_id INT NOT NULL,
  states TEXT,
  cities TEXT,
  zipcodes TEXT,
  countries TEXT,
  dma_codes TEXT,
  area_codes TEXT,
  delete_marked TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY idx_geocodes_ad_pod (ad_pod_id)
) ENGINE=InnoDB;

CREATE TABLE advertisers (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NOT NULL,
  advertiser_guid VARCHAR(255),
  owner_id VARCHAR(100),
  region VARCHAR(50),
  source VARCHAR(50),
  vertical_id INT NOT NULL DEFAULT 1,
  delete_marked TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  UNIQUE KEY uk_advertisers_name (name)
) ENGINE=InnoDB;

CREATE TABLE campaign_sub_types (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NOT NULL,
  description VARCHAR(1024),
  owner_id VARCHAR(100),
  creation_date DATETIME,
  update_date DATETIME,
  PRIMARY KEY (id)
) ENGINE=InnoDB;
INSERT INTO campaign_sub_types (id, name) VALUES (1, 'RETAIL');

CREATE TABLE content_sources (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NOT NULL,
  description VARCHAR(1024),
  PRIMARY KEY (id)
) ENGINE=InnoDB;
INSERT INTO content_sources (id, name) VALUES (1, 'No Content');

CREATE TABLE experiences (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NOT NULL,
  description VARCHAR(1024),
  campaign_id INT NOT NULL DEFAULT 0,
  ad_type_id INT NOT NULL DEFAULT 0,
  template_id INT NOT NULL DEFAULT 0,
  owner_id VARCHAR(100),
  source VARCHAR(50),
  region VARCHAR(50),
  ad_template_type_id INT NOT NULL DEFAULT 0,
  creation_date DATETIME,
  update_date DATETIME,
  row_version INT NOT NULL DEFAULT 0,
  design TEXT,
  ospec_id INT NOT NULL DEFAULT 0,
  use_campaign_catalogs TINYINT(1) NOT NULL DEFAULT 0,
  trafficked TINYINT(1) NOT NULL DEFAULT 0,
  delete_marked TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY ix_experiences_campaign (campaign_id),
  KEY ix_experiences_template (template_id)
) ENGINE=InnoDB;

CREATE TABLE templates (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NOT NULL,
  ad_type_id INT NOT NULL DEFAULT 0,
  template_file VARCHAR(1024),
  version INT NOT NULL DEFAULT 0,
  source VARCHAR(50),
  region VARCHAR(50),
  advertiser_id INT NOT NULL DEFAULT 0,
  created_by VARCHAR(100),
  creation_date DATETIME,
  update_date DATETIME,
  delete_marked TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY ix_templates_advertiser (advertiser_id)
) ENGINE=InnoDB;

CREATE TABLE clients (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  client_type INT NOT NULL DEFAULT 0,
  owner_id VARCHAR(100),
  delete_marked TINYINT(1) NOT NULL DEFAULT 0,
  creation_date DATETIME,
  PRIMARY KEY (id),
  KEY idx_clients_name (name)
) ENGINE=InnoDB;

CREATE TABLE advertiser_banners (
  id INT NOT NULL AUTO_INCREMENT,
  client_id INT NOT NULL DEFAULT 0,
  image_url VARCHAR(2048),
  adv_href VARCHAR(2048),
  ad_type_id INT NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY idx_advertiser_banners_client (client_id)
) ENGINE=InnoDB;

CREATE TABLE retargeting_pixels (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NOT NULL,
  advertiser_id INT NOT NULL DEFAULT 0,
  owner_id VARCHAR(100),
  region VARCHAR(50),
  source VARCHAR(50),
  campaign_sub_type_id INT NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY idx_retargeting_pixels_advertiser (advertiser_id)
) ENGINE=InnoDB;

CREATE TABLE users (
  id INT NOT NULL AUTO_INCREMENT,
  user_id VARCHAR(100) NOT NULL,
  password VARBINARY(255),
  email_id VARCHAR(255),
  region VARCHAR(50),
  source VARCHAR(50),
  PRIMARY KEY (id),
  UNIQUE KEY uk_users_user_id (user_id)
) ENGINE=InnoDB;

CREATE TABLE user_groups (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NOT NULL,
  region VARCHAR(50),
  source VARCHAR(50),
  PRIMARY KEY (id),
  UNIQUE KEY uk_user_groups_name (name)
) ENGINE=InnoDB;

CREATE TABLE user_group_mappings (
  id INT NOT NULL AUTO_INCREMENT,
  user_id INT NOT NULL,
  group_id INT NOT NULL,
  PRIMARY KEY (id),
  KEY idx_user_group_mappings_group (group_id)
) ENGINE=InnoDB;

CREATE TABLE sectors (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NOT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB;

CREATE TABLE vertical_types (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NOT NULL,
  description VARCHAR(1024),
  owner_id VARCHAR(100),
  creation_date DATETIME,
  update_date DATETIME,
  PRIMARY KEY (id)
) ENGINE=InnoDB;
INSERT INTO vertical_types (id, name) VALUES (1, 'RETAIL');

CREATE TABLE additional_account_info (
  id INT NOT NULL AUTO_INCREMENT,
  advertiser_id INT NOT NULL DEFAULT 0,
  publisher_id INT,
  address1 VARCHAR(255),
  city VARCHAR(100),
  state VARCHAR(100),
  zip VARCHAR(20),
  country VARCHAR(100),
  phone VARCHAR(50),
  email_id VARCHAR(255),
  PRIMARY KEY (id),
  KEY idx_additional_account_info_advertiser (advertiser_id)
) ENGINE=InnoDB;

CREATE TABLE advertiser_traffic_info (
  id INT NOT NULL AUTO_INCREMENT,
  advertiser_id INT NOT NULL DEFAULT 0,
  name VARCHAR(255) NOT NULL,
  owner_id VARCHAR(100),
  PRIMARY KEY (id),
  KEY idx_advertiser_traffic_info_advertiser (advertiser_id)
) ENGINE=InnoDB;

CREATE TABLE content_variables (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NOT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB;

CREATE TABLE filtering_variables (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NOT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB;

CREATE TABLE advertiser_content_variables (
  id INT NOT NULL AUTO_INCREMENT,
  advertiser_id INT NOT NULL,
  content_variable_id INT NOT NULL,
  advertiser_variable_name VARCHAR(255),
  value VARCHAR(1024),
  PRIMARY KEY (id),
  KEY idx_advertiser_content_variables_advertiser (advertiser_id)
) ENGINE=InnoDB;

CREATE TABLE advertiser_filtering_variables (
  id INT NOT NULL AUTO_INCREMENT,
  advertiser_id INT NOT NULL,
  filtering_variable_id INT NOT NULL,
  advertiser_variable_name VARCHAR(255),
  value VARCHAR(1024),
  PRIMARY KEY (id),
  KEY idx_advertiser_filtering_variables_advertiser (advertiser_id)
) ENGINE=InnoDB;

CREATE TABLE action_pixels (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NOT NULL,
  advertiser_id INT NOT NULL DEFAULT 0,
  owner_id VARCHAR(100),
  region VARCHAR(50),
  source VARCHAR(50),
  campaign_sub_type_id INT NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY idx_action_pixels_advertiser (advertiser_id)
) ENGINE=InnoDB;

CREATE TABLE pixel_types (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NOT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB;

CREATE TABLE container_pixels (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NOT NULL,
  advertiser_id INT NOT NULL DEFAULT 0,
  owner_id VARCHAR(100),
  conditions_specified TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY idx_container_pixels_advertiser (advertiser_id)
) ENGINE=InnoDB;

CREATE TABLE container_pixel_parameters (
  id INT NOT NULL AUTO_INCREMENT,
  container_pixel_id INT NOT NULL,
  name VARCHAR(255),
  PRIMARY KEY (id),
  KEY idx_container_pixel_parameters_pixel (container_pixel_id)
) ENGINE=InnoDB;

CREATE TABLE contained_pixels (
  id INT NOT NULL AUTO_INCREMENT,
  container_pixel_id INT NOT NULL,
  pixel_id INT NOT NULL DEFAULT 0,
  pixel_name VARCHAR(255),
  pixel_type_id INT NOT NULL DEFAULT 0,
  url VARCHAR(2048),
  description VARCHAR(1024),
  fire_always TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY idx_contained_pixels_container (container_pixel_id)
) ENGINE=InnoDB;

CREATE TABLE container_pixel_conditions (
  id INT NOT NULL AUTO_INCREMENT,
  container_pixel_id INT NOT NULL,
  PRIMARY KEY (id),
  KEY idx_container_pixel_conditions_pixel (container_pixel_id)
) ENGINE=InnoDB;

CREATE TABLE container_pixel_condition_parameters (
  id INT NOT NULL AUTO_INCREMENT,
  condition_id INT NOT NULL,
  parameter_id INT NOT NULL,
  PRIMARY KEY (id),
  KEY idx_container_pixel_condition_parameters_condition (condition_id)
) ENGINE=InnoDB;

CREATE TABLE contained_pixel_condition_mappings (
  id INT NOT NULL AUTO_INCREMENT,
  contained_pixel_id INT NOT NULL,
  condition_id INT NOT NULL,
  PRIMARY KEY (id),
  KEY idx_contained_pixel_condition_mappings_pixel (contained_pixel_id)
) ENGINE=InnoDB;

CREATE TABLE db_migration_flags (
  id INT NOT NULL AUTO_INCREMENT,
  migration_required TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB;

CREATE TABLE campaign_catalog_mappings (
  id INT NOT NULL AUTO_INCREMENT,
  campaign_id INT NOT NULL,
  catalog_id INT NOT NULL,
  owner_id VARCHAR(100),
  creation_date DATETIME,
  PRIMARY KEY (id),
  KEY ix_campaign_catalog_mappings_campaign (campaign_id),
  KEY ix_campaign_catalog_mappings_catalog (catalog_id)
) ENGINE=InnoDB;

CREATE TABLE cams (
  id INT NOT NULL AUTO_INCREMENT,
  experience_id INT NOT NULL,
  creative_set TEXT,
  inclusion TINYINT(1) NOT NULL DEFAULT 1,
  delete_marked TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY ix_cams_experience (experience_id)
) ENGINE=InnoDB;

CREATE TABLE cam_dimensions (
  id INT NOT NULL AUTO_INCREMENT,
  type VARCHAR(16) NOT NULL,
  template_attribute_meta_data_id INT NOT NULL DEFAULT 0,
  delete_marked TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB;

CREATE TABLE cam_values (
  id INT NOT NULL AUTO_INCREMENT,
  experience_id INT NOT NULL,
  cam_dimension_id INT NOT NULL,
  value_index INT NOT NULL DEFAULT 0,
  value VARCHAR(1024),
  deleted TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY ix_cam_values_experience (experience_id),
  KEY ix_cam_values_dimension (cam_dimension_id)
) ENGINE=InnoDB;

CREATE TABLE experience_tspec_mappings (
  id INT NOT NULL AUTO_INCREMENT,
  experience_id INT NOT NULL,
  recipe_id INT NOT NULL DEFAULT 0,
  tspec_id INT NOT NULL,
  listing_query_name VARCHAR(255),
  slot_id INT NOT NULL DEFAULT 0,
  slot_name VARCHAR(255),
  sequence_id INT NOT NULL DEFAULT 0,
  num_products INT NOT NULL DEFAULT 0,
  asset_id INT NOT NULL DEFAULT 0,
  owner_id VARCHAR(100),
  creation_date DATETIME,
  PRIMARY KEY (id),
  KEY ix_experience_tspec_mappings_experience (experience_id)
) ENGINE=InnoDB;

CREATE TABLE experience_catalog_mappings (
  id INT NOT NULL AUTO_INCREMENT,
  experience_id INT NOT NULL,
  catalog_id INT NOT NULL,
  owner_id VARCHAR(100),
  creation_date DATETIME,
  PRIMARY KEY (id),
  KEY ix_experience_catalog_mappings_experience (experience_id),
  KEY ix_experience_catalog_mappings_catalog (catalog_id)
) ENGINE=InnoDB;

CREATE TABLE template_attribute_meta_data (
  id INT NOT NULL AUTO_INCREMENT,
  template_id INT NOT NULL,
  name VARCHAR(255) NOT NULL,
  data_type VARCHAR(64) NOT NULL,
  description VARCHAR(1024),
  default_value VARCHAR(1024),
  allowed_values TEXT,
  max_length INT NOT NULL DEFAULT 0,
  delete_marked TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY ix_template_attribute_meta_data_template (template_id)
) ENGINE=InnoDB;

CREATE TABLE ad_template_types (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NOT NULL,
  description VARCHAR(1024),
  PRIMARY KEY (id)
) ENGINE=InnoDB;

CREATE TABLE catalogs (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NOT NULL,
  advertiser_id INT NOT NULL DEFAULT 0,
  content_template_id INT NOT NULL DEFAULT 0,
  owner_id VARCHAR(100),
  source VARCHAR(50),
  region VARCHAR(50),
  status VARCHAR(16) NOT NULL DEFAULT 'IN_PROCESS',
  creation_date DATETIME,
  update_date DATETIME,
  PRIMARY KEY (id),
  KEY ix_catalogs_advertiser (advertiser_id)
) ENGINE=InnoDB;

CREATE TABLE verticals (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NOT NULL,
  description VARCHAR(1024),
  external_id INT NOT NULL DEFAULT 0,
  owner_id VARCHAR(100),
  creation_date DATETIME,
  update_date DATETIME,
  PRIMARY KEY (id),
  KEY ix_verticals_external_id (external_id)
) ENGINE=InnoDB;

CREATE TABLE vertical_config_mappings (
  id INT NOT NULL AUTO_INCREMENT,
  vertical_id INT NOT NULL,
  campaign_type_id INT NOT NULL DEFAULT 0,
  campaign_sub_type_id INT NOT NULL DEFAULT 0,
  owner_id VARCHAR(100),
  creation_date DATETIME,
  PRIMARY KEY (id),
  KEY ix_vertical_config_mappings_vertical (vertical_id)
) ENGINE=InnoDB;

CREATE TABLE campaign_types (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) NOT NULL,
  description VARCHAR(1024),
  owner_id VARCHAR(100),
  creation_date DATETIME,
  update_date DATETIME,
  PRIMARY KEY (id)
) ENGINE=InnoDB;

CREATE TABLE content_templates (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  description VARCHAR(1024),
  external_id INT NOT NULL DEFAULT 0,
  vertical_id INT NOT NULL DEFAULT 0,
  campaign_type_id INT NOT NULL DEFAULT 0,
  owner_id VARCHAR(100),
  creation_date DATETIME,
  update_date DATETIME,
  PRIMARY KEY (id),
  KEY ix_content_templates_vertical (vertical_id)
) ENGINE=InnoDB;

CREATE TABLE private_labels (
  id INT NOT NULL AUTO_INCREMENT,
  provider_name VARCHAR(255) NOT NULL,
  private_label VARCHAR(255),
  PRIMARY KEY (id),
  UNIQUE KEY uk_private_labels_provider_name (provider_name)
) ENGINE=InnoDB;
