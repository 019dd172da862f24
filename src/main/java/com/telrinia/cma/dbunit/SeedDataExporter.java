/*
 * Dumps database contents through DBUnitUtils into flat XML files under a relative dbunit/
 * directory. The whole database goes to one file, then each listed table and its linked tables go
 * to a file named after that table. Each export opens its own connection and closes it in a
 * finally block.
 */
package com.telrinia.cma.dbunit;

import org.apache.log4j.Logger;
import org.dbunit.database.IDatabaseConnection;

/**
 * This class exports database data. 
 */
public class SeedDataExporter {

	private static Logger log = Logger.getLogger(SeedDataExporter.class);
	
	public static final String DATA_DIR = "dbunit/";
	public static final String FULL_DATASET_FILE = DATA_DIR + "new_cma_db_dataset.xml";
	
	private String[] tableList;
	
	/**
	 * The table exports need setTableList to have been called first.
	 */
	public static void main(String[] args) throws Exception {
		SeedDataExporter exporter = new SeedDataExporter();
		exporter.exportDatabase();
		exporter.setTableList(new String[] { "advertisers", "campaigns"});
		exporter.exportTables();

	}
	
	public void exportDatabase() {
		IDatabaseConnection connection = null;
		log.info("Exporting... seed data");
		try {
			// The inner finally closes the connection even when the export throws. The outer catch
			// logs the failure instead of passing it to the caller.
			try {
				connection = DBUnitUtils.createDBConnection();
				DBUnitUtils.exportFullDatabase(connection, FULL_DATASET_FILE);
			} finally {
				if (connection != null) {
					connection.close();
				}
			}
		} catch(Exception e) {
			log.fatal("Error occurred during database export", e);
		}
		log.info("Exported seed data to " + FULL_DATASET_FILE);
	}
	
	/**
	 * With a null table list this throws NullPointerException.
	 */
	public void exportTables() {
		for (String tableName:tableList) {
			exportTable(tableName);
		}
	}
	
	public void exportTable(String tableName) {
		IDatabaseConnection connection = null;
		log.info("Exporting... table data for " + tableName);
		// For example, campaigns gives dbunit/campaigns.xml, resolved against the working
		// directory.
		String exportFile = DATA_DIR + tableName + ".xml";
		try {
			try {
				connection = DBUnitUtils.createDBConnection();
				DBUnitUtils.exportDependentTables(connection, tableName, exportFile);
			} finally {
				if (connection != null) {
					connection.close();
				}
			}
		} catch(Exception e) {
			log.fatal("Error occurred during table export", e);
		}
		log.info("Exported table data to " + exportFile);
		
	}

	public String[] getTableList() {
		return tableList;
	}

	public void setTableList(String[] tableList) {
		this.tableList = tableList;
	}
	
}
