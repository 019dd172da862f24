/*
 * Connects to the database named in the com.telrinia.cma.cma_user resource bundle through DBUnit,
 * and moves table data between that database and flat XML files. createDBConnection builds and
 * configures the connection that every export and the clean insert take as their first argument.
 * The caller owns that connection and must close it. Exports write to a filesystem path, while
 * seed data is read back as a classpath resource.
 */
package com.telrinia.cma.dbunit;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.dbunit.database.DatabaseConfig;
import org.dbunit.database.DatabaseConnection;
import org.dbunit.database.DatabaseSequenceFilter;
import org.dbunit.database.IDatabaseConnection;
import org.dbunit.database.QueryDataSet;
import org.dbunit.database.search.TablesDependencyHelper;
import org.dbunit.dataset.DataSetException;
import org.dbunit.dataset.FilteredDataSet;
import org.dbunit.dataset.IDataSet;
import org.dbunit.dataset.xml.FlatXmlDataSet;
import org.dbunit.ext.mysql.MySqlDataTypeFactory;
import org.dbunit.operation.DatabaseOperation;
import org.dbunit.util.search.SearchException;

public class DBUnitUtils {
	
	private static Logger log = Logger.getLogger(DBUnitUtils.class);

	/**
	 * Reads the driver class, URL, user and password under the JDBC.* keys. A missing bundle or
	 * key throws MissingResourceException before any connection is tried.
	 */
	public static IDatabaseConnection createDBConnection() throws ClassNotFoundException, SQLException {
		ResourceBundle bundle = ResourceBundle.getBundle(
				"com.telrinia.cma.cma_user");
	       
	    String jdbcDriver = 
	    	(String) bundle.getObject("JDBC.Driver");

	    String connURL = 
	    	(String) bundle.getObject("JDBC.ConnectionURL");

	    String userName = 
	    	(String) bundle.getObject("JDBC.Username");

	    String pwd = 
	    	(String) bundle.getObject("JDBC.Password");
	    
	    // Loading the driver class lets it register with DriverManager before getConnection looks
	    // for a driver that accepts the URL.
	    Class.forName(jdbcDriver);
	    IDatabaseConnection connection = new DatabaseConnection( DriverManager.getConnection(connURL, userName, pwd));
		configureConnection(connection);
		return connection;
	}
	
	private static void configureConnection(IDatabaseConnection connection) {
		// Sets DBUnit up for MySQL: statements are sent in batches, column types are mapped by the
		// MySQL data type factory, and the data type warning is turned off.
		DatabaseConfig config = connection.getConfig();
		config.setProperty(DatabaseConfig.FEATURE_BATCHED_STATEMENTS, true);
		config.setProperty(DatabaseConfig.FEATURE_DATATYPE_WARNING, false);
		config.setProperty(DatabaseConfig.PROPERTY_DATATYPE_FACTORY, new MySqlDataTypeFactory());
	}
	
	public static void exportPartialDatabase(IDatabaseConnection conn, String[] tables, String outFile) 
	throws SQLException, IOException, DataSetException, FileNotFoundException {
		// Each name adds that table's full contents, with no row filter, in the order given.
		QueryDataSet partialDataSet = new QueryDataSet(conn); 
		for (String table:tables) {
			 partialDataSet.addTable(table); 
		}
		FlatXmlDataSet.write(partialDataSet, new FileOutputStream(outFile));
	}
	
	public static void exportFullDatabase(IDatabaseConnection conn, String outFile) 
	throws SQLException, IOException, DataSetException, FileNotFoundException {
		// full database export
		IDataSet fullDataSet = conn.createDataSet();		
		// DatabaseSequenceFilter orders the tables by their foreign key dependencies, so the
		// written file can be inserted again with parent tables first.
		fullDataSet = new FilteredDataSet(new DatabaseSequenceFilter(conn), fullDataSet);
		FlatXmlDataSet.write(fullDataSet, new FileOutputStream(outFile));
	}
	public static void exportDependentTables(IDatabaseConnection conn, String tableName, String outFile)
	throws SearchException, SQLException, IOException, DataSetException, FileNotFoundException {
		// Collects the named table together with the tables TablesDependencyHelper finds linked to
		// it through foreign keys.
		String[] depTableNames = TablesDependencyHelper.getAllDependentTables(conn, tableName);
		IDataSet depDataset = conn.createDataSet(depTableNames);
		FlatXmlDataSet.write(depDataset, new FileOutputStream(outFile));
	}
	
	public static IDataSet readSeedDataFromFile(String fileName) 
	throws IOException, DataSetException, FileNotFoundException {
		// The name is resolved on the thread's context class loader, so it is a classpath path
		// rather than a file path.
		InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream( fileName );
		return new FlatXmlDataSet(is);
	}
	
	public static void cleanInsertSeedDataIntoDB(IDatabaseConnection conn, IDataSet seedData) throws Exception {
		// CLEAN_INSERT deletes every row from the tables in the data set, then inserts its rows,
		// so those tables end up holding only the seed data.
		DatabaseOperation.CLEAN_INSERT.execute(conn, seedData);
	}
	
}
