package com.telrinia.cma.misc;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapClientBuilder;
import com.ibatis.sqlmap.engine.builder.xml.SqlMapClasspathEntityResolver;
import com.telrinia.cma.CMAConfigurationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * This class provides functionality to modify/overwrite values in xml configs. 
 *
 */
public class IbatisSettingsHelper {
	
	/**
	 * Valid values are JNDI and SIMPLE, always compared case-insensitively. Any other value passes
	 * the mandatory checks unchecked and selects no data source config file.
	 */
	public static final String DATA_SOURCE_TYPE = "data.source.type";
	
	public static final String DATA_SOURCE = "DataSource";
	public static final String JDBC_DRIVER = "JDBC.Driver";
	public static final String JDBC_CONNECTION_URL = "JDBC.ConnectionURL";
	public static final String JDBC_USERNAME = "JDBC.Username";
	public static final String JDBC_PASSWORD = "JDBC.Password";
	public static final String JDBC_DEFAULT_AUTO_COMMIT = "JDBC.DefaultAutoCommit";
	
	public static final String MAX_ACTIVE_CONNECTIONS = "Pool.MaximumActiveConnections";
	public static final String MAX_IDLE_CONNECTIONS = "Pool.MaximumIdleConnections";
	public static final String MAX_CHECKOUT_CONNECTIONS = "Pool.MaximumCheckoutTime";
	public static final String TIME_TO_WAIT = "Pool.TimeToWait";
	public static final String PING_QUERY = "Pool.PingQuery";
	public static final String PING_ENABLED = "Pool.PingEnabled";
	public static final String PING_CONNECTIONS_OLDER_THAN = "Pool.PingConnectionsOlderThan";
	public static final String PING_CONNECTIONS_NOT_USED_FOR = "Pool.PingConnectionsNotUsedFor";
	
    /**
     * Creates and builds a SQLMap Client based on the resource bundle properties.
     * It first takes the Transaction Manager tag from the data source config file, and inserts it into
     * the SQL Map config file. After this it creates a SQL Map Client with the resulting SQL Map config.
     * @param properties Properties from which transaction manager node has to be set based on data.source.type
     * @return the built SQL Map Client
     * @throws CMAConfigurationException
     */
    public static SqlMapClient getSQLMapClient(Properties properties, ResourceBundle bundle, boolean forExport)
    		throws CMAConfigurationException {
    
    	String dataSourceType = properties.getProperty(DATA_SOURCE_TYPE);
    	if (dataSourceType == null) {
    		throw new CMAConfigurationException("Unable to locate property '" + DATA_SOURCE_TYPE + "'");
    	}
    	
    	// Validate all "mandatory" properties for the corresponding data source type
		checkForMandatoryProperties(properties, dataSourceType);
    	
    	String configFileName = null;
    	if (dataSourceType.equalsIgnoreCase("JNDI"))
    		configFileName = bundle.getString("cma.sqlmap.jndi.config");
    	if (dataSourceType.equalsIgnoreCase("SIMPLE"))
    		configFileName = bundle.getString("cma.sqlmap.simple.config");
    	
    	String sqlMapConfigFileName = "";
    	if (forExport == false) {
    		sqlMapConfigFileName = bundle.getString("cma.sqlmap.config");
    	} else {
    		sqlMapConfigFileName = bundle.getString("cma.export.sqlmap.config");    		
    	}
    	
    	// Both files are loaded through the thread's context class loader. A missing resource
    	// gives a null stream here, and the failure only shows up inside convert.
    	InputStream sqlMapConfigStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(sqlMapConfigFileName);
    	InputStream configStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(configFileName);
    	
    	Reader reader = null;
    	try {
    		// The merged XML is held in memory as a String. It is not rewritten to disk.
    		reader = convert(sqlMapConfigStream, configStream, properties);
    	} catch (IOException ioe) {
    		throw new CMAConfigurationException("Unable to locate the SQL Map config file. Check the cma_internal.properties", ioe);
    	} catch (Exception ex) {
    		throw new CMAConfigurationException("Error setting CMA Configuration parameters.", ex);
    	}
    	
        return SqlMapClientBuilder.buildSqlMapClient(reader);
    }
    
	/**
	 * Check for mandatory properties required for a specific data source type. For e.g. for JDBC transaction management 
	 * type (SIMPLE), we need the driver classname, connection url, userename and password. If these properties are not there
	 * throw an error indicating appropriate cause.
	 * @param properties
	 * @param dataSourceType
	 * @throws CMAConfigurationException
	 */
	private static void checkForMandatoryProperties(Properties properties, String dataSourceType) throws CMAConfigurationException {
		
		// These checks repeat the mandatory set of getPropertiesFromConfig. This covers callers
		// that pass their own Properties.
		if (dataSourceType.equalsIgnoreCase("JNDI")) {
			String value = properties.getProperty(DATA_SOURCE);
			if (value == null) {
				throw new CMAConfigurationException("Unable to locate property '" + DATA_SOURCE + "'. For JNDI Transaction Manager type, property '" + DATA_SOURCE + "' is mandatory.");
			}
		}
		
		if (dataSourceType.equalsIgnoreCase("SIMPLE")) {
			String value = properties.getProperty(JDBC_DRIVER);
			if (value == null) {
				throw new CMAConfigurationException("Unable to locate property '" + JDBC_DRIVER + "'. For JDBC Transaction Manager type, property '" + JDBC_DRIVER + "' is mandatory.");
			}
			value = properties.getProperty(JDBC_CONNECTION_URL);
			if (value == null) {
				throw new CMAConfigurationException("Unable to locate property '" + JDBC_CONNECTION_URL + "'. For JDBC Transaction Manager type, property '" + JDBC_CONNECTION_URL + "' is mandatory.");
			}
			value = properties.getProperty(JDBC_USERNAME);
			if (value == null) {
				throw new CMAConfigurationException("Unable to locate property '" + JDBC_USERNAME + "'. For JDBC Transaction Manager type, property '" + JDBC_USERNAME + "' is mandatory.");
			}
			value = properties.getProperty(JDBC_PASSWORD);
			if (value == null) {
				throw new CMAConfigurationException("Unable to locate property '" + JDBC_PASSWORD + "'. For JDBC Transaction Manager type, property '" + JDBC_PASSWORD + "' is mandatory.");
			}
		}
	}

	private static Reader convert(InputStream sqlMapConfigStream, InputStream configStream, Properties properties) throws Exception {
				
		// Get the Document object of the SQLMap XML config file.
		Document document = null;
		
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = dbFactory.newDocumentBuilder();
		// The SQL map config declares the iBATIS DTD. This resolver serves that DTD from the
		// classpath. The data source config below is parsed without it.
		builder.setEntityResolver(new SqlMapClasspathEntityResolver());
		document = builder.parse(sqlMapConfigStream);
		
		XPathExpression sqlMapExpr = null;
        try {
            XPath xpath = XPathFactory.newInstance().newXPath();
            // Only the first sqlMap element is used as the anchor. The transactionManager is
            // inserted before it because the iBATIS config DTD requires transactionManager to
            // precede the sqlMap entries.
            sqlMapExpr = xpath.compile("//sqlMap[1]");
            Node firstSqlMapNode = (Node)sqlMapExpr.evaluate(document, XPathConstants.NODE);
            // The node comes from a different Document, so it must be imported before insertion.
            // The deep import also copies its dataSource and property children, including the
            // values just overwritten.
            Node tmNode = document.importNode(getTransactionManagerNode(configStream, properties), true);
            firstSqlMapNode.getParentNode().insertBefore(tmNode, firstSqlMapNode);
        } catch (XPathExpressionException xpe) {
        	throw new CMAConfigurationException("Unable to find sqlMap tag. Check the SqlMapConfig.xml file.");
        }
        
		// Convert the Document back to Reader object and return
        Transformer transformer = null;
        transformer = TransformerFactory.newInstance().newTransformer();
        // The Transformer writes no DOCTYPE unless told to. Copying the parsed system id keeps the
        // DTD reference, so the builder can still validate the merged XML. The SQL map config must
        // declare a DOCTYPE, because getDoctype() is null otherwise.
        transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, document.getDoctype().getSystemId());
		DOMSource source = new DOMSource(document);
		StringWriter writer = new StringWriter();
		StreamResult result = new StreamResult(writer);
		transformer.transform(source, result);
		
	    return new StringReader(writer.toString());
	}


	/**
	 * Returns a Transaction Manager Node from the data source config file
	 * @return the transactionManager node, with its data source properties overwritten
	 */
	private static Node getTransactionManagerNode(InputStream configStream, Properties properties) throws XPathExpressionException, SAXException, IOException, ParserConfigurationException {
    	
		// The key is pasted into the expression as is. For example, key JDBC.Driver gives
		// //dataSource//property[@name = "JDBC.Driver"], and a key containing a double quote makes
		// the expression fail to compile.
		String xpathExprPrefix = "//dataSource//property[@name = \"";
		String xpathExprPostfix = "\"]";
		
		// Get a Document object representing the data source config file.
		Document document = null;
		
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
	    DocumentBuilder builder = dbFactory.newDocumentBuilder();
	    document = builder.parse(configStream);
		
		XPath xpath = XPathFactory.newInstance().newXPath();
		XPathExpression xpathExpr = null;
		XPathExpression transactionManagerExpr = null;
		
		// Iterate through the properties object, and modify properties in the XML config if needed.
		Enumeration<Object> keys = properties.keys();
		while(keys.hasMoreElements()) {
			String key = (String)keys.nextElement();
			
			// Match a node that has attribute = key in the XML
			xpathExpr = xpath.compile(xpathExprPrefix + key + xpathExprPostfix);
			Node xmlNode = (Node)xpathExpr.evaluate(document, XPathConstants.NODE);
			// Every key is tried, including data.source.type. A key with no matching property
			// element is skipped, and only the first match is updated.
			if (xmlNode != null) {
				// A matched property element must carry a value attribute, since getNamedItem
				// returns null without one.
				xmlNode.getAttributes().getNamedItem("value").setNodeValue(properties.getProperty(key));	
			}
		}
		
		// Get the "transactionManager" node from the data source config file and return it.
		transactionManagerExpr = xpath.compile("//transactionManager");
		// The first transactionManager element in the data source config is returned. It is null
		// if there is none.
		return (Node)transactionManagerExpr.evaluate(document, XPathConstants.NODE);
	}
	
	/**
	 * Creates and builds a SQLMap Client based on the resource bundle properties.
	 * @param userResourceBundle
	 * @param internalResourceBundle
	 * @param forExport
	 * @return the built SQL Map Client
	 * @throws CMAConfigurationException
	 */
	public static SqlMapClient getSQLMapClient(ResourceBundle userResourceBundle, ResourceBundle internalResourceBundle, boolean forExport) 
		throws CMAConfigurationException {
		// The user bundle is turned into Properties first, and then the same checks and merge run
		// as for a direct Properties call.
		return getSQLMapClient(getPropertiesFromConfig(userResourceBundle), internalResourceBundle, forExport);
	}

	/**
	 * Gets the required properties, their values for a particular data source type
	 * from a resource bundle.
	 * @param userResourceBundle
	 * @return the properties for the data source type
	 * @throws CMAConfigurationException
	 */
	public static Properties getPropertiesFromConfig(ResourceBundle userResourceBundle) throws CMAConfigurationException {

    	Properties properties = new Properties();
    	
    	// Each Transaction Management type has a certain set of properties that need to be replaced in 
    	// the database config file. For e.g. SIMPLE transaction management type has 
    	// JDBC.Driver, JDBC.Username etc. But JNDI transaction management type has DataSource property
    	
		String dataSourceType = userResourceBundle.getString(DATA_SOURCE_TYPE);
		if (dataSourceType == null) {
    		throw new CMAConfigurationException("Unable to locate property '" + DATA_SOURCE_TYPE + "' in cma_user.properties");
    	}
		// This is stored first because getSQLMapClient needs it to pick the config file and run
		// its checks.
		properties.setProperty(DATA_SOURCE_TYPE, dataSourceType);
		
		// Check for JNDI management type
		if (dataSourceType.equalsIgnoreCase("JNDI")) {
			setMandatoryProperty(properties, DATA_SOURCE, userResourceBundle);
		}

		// Check for JDBC management type
		if (dataSourceType.equalsIgnoreCase("SIMPLE")) {
			setMandatoryProperty(properties, JDBC_DRIVER, userResourceBundle);
			setMandatoryProperty(properties, JDBC_CONNECTION_URL, userResourceBundle);
			setMandatoryProperty(properties, JDBC_USERNAME, userResourceBundle);
			setMandatoryProperty(properties, JDBC_PASSWORD, userResourceBundle);
			// Optional keys that are absent from the bundle are left out, so the data source XML
			// keeps its own values for them.
			setOptionalProperty(properties, JDBC_DEFAULT_AUTO_COMMIT, userResourceBundle);
			
			setOptionalProperty(properties, MAX_ACTIVE_CONNECTIONS, userResourceBundle);
			setOptionalProperty(properties, MAX_IDLE_CONNECTIONS, userResourceBundle);
			setOptionalProperty(properties, MAX_CHECKOUT_CONNECTIONS, userResourceBundle);
			setOptionalProperty(properties, TIME_TO_WAIT, userResourceBundle);
			setOptionalProperty(properties, PING_QUERY, userResourceBundle);
			setOptionalProperty(properties, PING_ENABLED, userResourceBundle);
			setOptionalProperty(properties, PING_CONNECTIONS_OLDER_THAN, userResourceBundle);
			setOptionalProperty(properties, PING_CONNECTIONS_NOT_USED_FOR, userResourceBundle);
		}
		
		return properties;
	}
	
	/**
	 * Sets a mandatory properties for the transaction mananagement type. If the property is not found in resource bundle, its an error.
	 * @param properties
	 * @param property
	 * @param userResourceBundle
	 * @throws CMAConfigurationException
	 */
	private static void setMandatoryProperty(Properties properties, String property, ResourceBundle userResourceBundle) throws CMAConfigurationException {
		String value;
		try {
			value = userResourceBundle.getString(property);
			properties.setProperty(property, value);
		} catch (MissingResourceException e) {
			throw new CMAConfigurationException("Unable to locate property '" + property + "' in cma_user.properties", e);			
		}
	}

	/**
	 * Sets an optional property for a transaction management type. Set it only if it is found in user properties, else do not set it.
	 * This will then result in DB config file containing default values.
	 * @param properties
	 * @param property
	 * @param userResourceBundle
	 * @throws CMAConfigurationException
	 */
	private static void setOptionalProperty(Properties properties, String property, ResourceBundle userResourceBundle) throws CMAConfigurationException {
		String value;
		try {
			value = userResourceBundle.getString(property);
			if (value != null) {
				properties.setProperty(property, value);				
			}
		} catch (MissingResourceException e) {
			// Ignore it. This will allow system defaults to be used.
		}
	}
}
