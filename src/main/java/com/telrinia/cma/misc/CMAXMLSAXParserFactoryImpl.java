/*
 * Picks and builds a versioned SAX parser for campaign XML, the one CampaignDeltaProvider this
 * factory supports; every other provider getter, and both logger getters, throw
 * UnsupportedOperationException. getCampaignDeltaProvider finds the first campaign file matching a
 * configured name regex under comma-separated source directories. It reads the schema name from
 * that file's first line, checks that the schema exists in Tomcat's conf directory or in the
 * source tree, and loads a parser class named after the schema's version suffix by reflection. The
 * campaignFile field carries the chosen file from the schema lookup to the parser setup, so the
 * lookup must come first. Failures are logged, not thrown, and leave the provider null.
 */
package com.telrinia.cma.misc;

import com.telrinia.cma.CMAConfigurationException;
import com.telrinia.cma.CMAFactory;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.persistence.xml.CampaignXMLDataProviderSAXParserImpl;
import com.telrinia.cma.service.AdPodProvider;
import com.telrinia.cma.service.AdvertiserProvider;
import com.telrinia.cma.service.CampaignDeltaProvider;
import com.telrinia.cma.service.CampaignProvider;
import com.telrinia.cma.service.CampaignSubTypeProvider;
import com.telrinia.cma.service.CampaignTypeProvider;
import com.telrinia.cma.service.CatalogProvider;
import com.telrinia.cma.service.ContentSourceProvider;
import com.telrinia.cma.service.DefaultTSpecProvider;
import com.telrinia.cma.service.ExperienceProvider;
import com.telrinia.cma.service.ExportAdPodProvider;
import com.telrinia.cma.service.ExportAdvertiserProvider;
import com.telrinia.cma.service.ExportCampaignProvider;
import com.telrinia.cma.service.ExportExperienceProvider;
import com.telrinia.cma.service.ExportOSpecProvider;
import com.telrinia.cma.service.ExportTagMapInfoProvider;
import com.telrinia.cma.service.ExportTagProvider;
import com.telrinia.cma.service.ExportTemplateProvider;
import com.telrinia.cma.service.MediaPartnerProvider;
import com.telrinia.cma.service.MediaProvider;
import com.telrinia.cma.service.OSpecProvider;
import com.telrinia.cma.service.PartnerConfigProvider;
import com.telrinia.cma.service.RegionProvider;
import com.telrinia.cma.service.SourceProvider;
import com.telrinia.cma.service.TagInfoProvider;
import com.telrinia.cma.service.TagMapInfoProvider;
import com.telrinia.cma.service.TagProvider;
import com.telrinia.cma.service.TemplateProvider;
import com.telrinia.cma.service.UserProvider;
import com.telrinia.cma.service.VerticalProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * <p/>
 * This class handles the SAX Parser argument passing. Instantiates the appropriate parser for
 * the campaigns.xml that needs to be parsed based on the XML schema used.
 *
 *
 */
public class CMAXMLSAXParserFactoryImpl extends CMAFactory {


    /**
     * Used for every failure in provider lookup, since none of them is rethrown to the caller.
     */
    private static Logger log = Logger.getLogger(CMAXMLSAXParserFactoryImpl.class);

    private Properties m_Props = null;
    /**
     * Property key for the regular expression that a campaign XML file name must fully match.
     */
    private static final String CONFIG_CAMP_FILE_NAME_PATTERN = "com.telrinia.campaign.file.xmlFileNamePattern";
    /**
     * Property key for one or more source directories, separated by commas, each searched
     * recursively.
     */
    private static final String CONFIG_XML_FILE_SRC_PATH = "com.telrinia.campaign.file.sourceDir";
    private static final String CAMPAIGNS_FILE_PREFIX = "campaigns";
    private static final String CAMPAIGNS_FILE_SUFFIX = ".xml";
    /**
     * Base parser class name, to which the version suffix cut from the schema name is appended,
     * for example "_2_1".
     */
    private static final String PARSER_CLASS = "com.telrinia.cma.persistence.xml.versions.CampaignXMLDataProviderSAXParserImpl";
    /**
     * Property key naming the parser class used when the schema name has no underscore.
     */
    private static final String DEFAULT_PARSER_CLASS = "cma.default.parser.impl";
    /**
     * getCampaignsXSD sets this to the first matching campaign file, and
     * instantiateXMLDeltaProvider hands it to the parser. It keeps its earlier value when no file
     * matches.
     */
    private File campaignFile = null;

    /**
     * Needs initialize(Properties) to have run first, because m_Props is read without a check.
     * Returns null when no schema is named, the schema is not found, the parser cannot be built,
     * or a source directory is invalid.
     */
    public CampaignDeltaProvider getCampaignDeltaProvider() {
        String campXmlFilePattern = null;
        String xmlFileSrcDir = null;
        CampaignXMLDataProviderSAXParserImpl xmlDeltaProvider = null;
        try {
            xmlFileSrcDir = m_Props.getProperty(CONFIG_XML_FILE_SRC_PATH);
            campXmlFilePattern = m_Props.getProperty(CONFIG_CAMP_FILE_NAME_PATTERN);

            // determine schema to use
            String campaign_xsd = getCampaignsXSD(campXmlFilePattern,xmlFileSrcDir);
            if (campaign_xsd != null) {
                // The catalina.base system property decides where the schema must be: under
                // Tomcat's conf directory when it is set, or anywhere in the source directories
                // when it is not.
                String catalinaBase = System.getProperty("catalina.base");
                if(catalinaBase != null){
                    // we are running in tomcat
                    // look in directory tomcat uses for configuration files
                    String schemaFileName = catalinaBase + File.separator + "conf" + File.separator +
                            campaign_xsd;
                    File schemaFile = new File(schemaFileName);
                    // Only the schema file's existence is checked here; the parser is given the
                    // schema name, not this path.
                    if (schemaFile.exists()) {
                        xmlDeltaProvider =  instantiateXMLDeltaProvider(campaign_xsd);
                    }else{
                        // schema not found in tomcat config directory
                        log.error("No matching campaign schema files not found in tomcat conf");
                    }
                } else {
                    // assume running form command line
                    // look in xml data source directory to find the schema file
                    ArrayList<File> schemaFiles = findFiles(campaign_xsd, xmlFileSrcDir);
                    if (schemaFiles.size() > 0) {
                        xmlDeltaProvider =  instantiateXMLDeltaProvider(campaign_xsd);
                    } else {
                        // the campaigns.xsd file specified was not found
                        log.error("No matching campaign schema files not found in data directory "+xmlFileSrcDir);
                    }
                }
            } else {
                log.error("No schema specified in the campaigns.xml");
            }
        } catch (RepositoryException e) {
            log.error("Failed to read schema ");
        }
        return xmlDeltaProvider;
    }

    /**
     * For example, "campaigns_2_1.xsd" gives the text from the first underscore up to the first
     * dot, "_2_1", so the class loaded is PARSER_CLASS + "_2_1". A name with no underscore falls
     * back to the default parser property instead. A name with an underscore must have its first
     * dot after its first underscore for the substring bounds to hold.
     */
    private CampaignXMLDataProviderSAXParserImpl instantiateXMLDeltaProvider(String campaign_xsd) {
        CampaignXMLDataProviderSAXParserImpl xmlDeltaProvider = null;
        String version = null;

        if(campaign_xsd.contains("_")){
            version = campaign_xsd.substring(campaign_xsd.indexOf("_"),campaign_xsd.indexOf("."));
        } else {
            version = "";
        }
        String versionParserClass = null;
        if(version != null && !version.equals("") && version.startsWith("_")){
            versionParserClass = PARSER_CLASS + version;
        }else{
            versionParserClass = m_Props.getProperty(DEFAULT_PARSER_CLASS);
        }

        try {
            // The class is loaded by its full name and built with its no-argument constructor, and
            // it must be a CampaignXMLDataProviderSAXParserImpl subtype to pass the cast.
            Class parserClass = Class.forName(versionParserClass);
            xmlDeltaProvider = (CampaignXMLDataProviderSAXParserImpl) parserClass.newInstance();
            // Before the parser is returned it receives the properties, the campaign file chosen
            // by getCampaignsXSD and the schema name.
            xmlDeltaProvider.setProperties(m_Props);
            xmlDeltaProvider.setCampaignFile(campaignFile);
            xmlDeltaProvider.setCampaignSchemaFilePattern(campaign_xsd);
        } catch (InstantiationException e) {
            log.error("Error instantiation for parser class ");
        } catch (IllegalAccessException e) {
            log.error("Illegal access for parser class ");
        } catch (ClassNotFoundException e) {
            log.error("Parser to handle " + campaign_xsd + " not found");
        }
        return xmlDeltaProvider;
    }

    /**
     * Finds the name of the schema to be used for validation
     * @param xmlFilePattern
     * @param xmlSrcDir
     * @return
     * @throws RepositoryException
     */
    private String getCampaignsXSD(String xmlFilePattern, String xmlSrcDir) throws RepositoryException {
        String campaign_xsd = null;
        // Only the first match is read. findFiles lists sorted names with a directory's files
        // before those of its subdirectories, and that order decides which campaign file is used.
        ArrayList<File> campaignFiles = this.findFiles(xmlFilePattern, xmlSrcDir);
        if(campaignFiles.size()>0){
            campaignFile = campaignFiles.get(0);
            try (BufferedReader br = new BufferedReader(new FileReader(campaignFile))) {
                // Only the first line is read, and the schema name is expected as its last
                // space-separated token.
                String firstLine = br.readLine();
                StringTokenizer tokenizer = new StringTokenizer(firstLine," ");
                int numTokens = tokenizer.countTokens();
                int i = 0;
                while(tokenizer.hasMoreTokens()){
                    // Every token is consumed, but only the last is kept, found by comparing the
                    // running index with the count taken before the loop.
                    if (i == (numTokens -1))
                    {
                        // For example, a last token "campaigns_2_1.xsd>" is cut just after ".xsd",
                        // giving "campaigns_2_1.xsd". A token with no ".xsd" gives index -1 + 4 =
                        // 3 and keeps only its first three characters.
                        campaign_xsd = tokenizer.nextToken();
                        // strip off xsd> at the end
                        campaign_xsd = campaign_xsd.substring(0, campaign_xsd.indexOf(".xsd") + (".xsd").length());
                    } else
                    {
                        tokenizer.nextToken();
                    }
                    i++;
                }
            } catch (FileNotFoundException e) {
                // Both read failures are rethrown as the same RepositoryException, which
                // getCampaignDeltaProvider logs.
                throw new RepositoryException("Error reading campaign xml file");
            } catch (IOException e) {
                throw new RepositoryException("Error reading campaign xml file");
            }
        }

        // Null when no file matches the pattern, and in that case campaignFile is left unchanged.
        return campaign_xsd;
    }
    /**
     * Each comma-separated entry must be an existing directory, or the whole search fails with
     * RepositoryException. Matches from all directories go into one list, in the order the
     * directories are listed.
     */
    private ArrayList<File> findFiles(String xmlFilePattern, String xmlSrcDir) throws RepositoryException {
        ArrayList<File> campaignFiles = new ArrayList<File>();
        StringTokenizer tokenizer = new StringTokenizer(xmlSrcDir,",");
        while(tokenizer.hasMoreTokens()) {
            String srcPath = tokenizer.nextToken();
            if (srcPath == null) {
                throw new RepositoryException("Campaign source directory has not been specified.");
            }
            File srcDir = new File(srcPath);
            if (!srcDir.exists() || !srcDir.isDirectory()) {
                throw new RepositoryException("Campaign source directory is invalid : \"" + srcPath + "\"");
            }
            findFiles(campaignFiles, xmlFilePattern, srcDir);
        }
        return campaignFiles;
    }

    /**
     * Depth-first search that appends to matchedFilesAL. Child names are sorted, matching plain
     * files are added at once, and subdirectories are searched only after every file at the
     * current level, so "a/x.xml" comes before "a/b/x.xml".
     */
    private void findFiles(ArrayList<File> matchedFilesAL, String filePattern, File dir) {
        ArrayList<File> directories = new ArrayList<File>();

        if (dir.isDirectory()) {
            String children[] = dir.list();

            // Sort the list
            Arrays.sort(children);

            for (String child : children) {
                File file = new File(dir.getAbsolutePath() + File.separator + child);
                if (file.isDirectory()) {
                    directories.add(file);
                } else {
                    // String.matches succeeds only when the pattern matches the whole file name,
                    // not just part of it.
                    if (file.getName().matches(filePattern)) {
                        matchedFilesAL.add(file);
                    }
                }
            }
        }

        for (File f : directories) {
            findFiles(matchedFilesAL, filePattern, f);
        }
    }

    /**
     * This getter and every provider getter after it throw UnsupportedOperationException. Only the
     * campaign delta provider is supported.
     */
    public AdvertiserProvider getAdvertiserProvider() {
        throw new UnsupportedOperationException();
    }

    public CampaignProvider getCampaignProvider() {
        throw new UnsupportedOperationException();
    }

    public AdPodProvider getAdPodProvider() {
        throw new UnsupportedOperationException();
    }

    public Logger getConsoleLogger() {
        throw new UnsupportedOperationException();
    }

    public Logger getLogger() {
        throw new UnsupportedOperationException();
    }

    public OSpecProvider getOSpecProvider() {
        throw new UnsupportedOperationException();
    }

    public RegionProvider getRegionProvider() {
        throw new UnsupportedOperationException();
    }

    public SourceProvider getSourceProvider() {
        throw new UnsupportedOperationException();
    }

    public UserProvider getUserProvider() {
        throw new UnsupportedOperationException();
    }

    public TagInfoProvider getTagInfoProvider() {
        throw new UnsupportedOperationException();
    }

    public TagMapInfoProvider getTagMapInfoProvider() {
        throw new UnsupportedOperationException();
    }

    public PartnerConfigProvider getPartnerConfigProvider() {
        throw new UnsupportedOperationException();
    }

    protected void initialize() throws CMAConfigurationException {
    }

    /**
     * Must run before getCampaignDeltaProvider. The caller's Properties object is stored by
     * reference.
     */
    protected void initialize(Properties properties) throws CMAConfigurationException {
        m_Props = properties;
    }

    public TagProvider getTagProvider() {
        throw new UnsupportedOperationException();
    }

    public TemplateProvider getTemplateProvider() {
        throw new UnsupportedOperationException();
    }

    public MediaPartnerProvider getMediaPartnerProvider() {
        throw new UnsupportedOperationException();
    }

    public ExperienceProvider getExperienceProvider() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ExportAdvertiserProvider getExportAdvertiserProvider() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ExportCampaignProvider getExportCampaignProvider() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ExportAdPodProvider getExportAdPodProvider() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ExportTagMapInfoProvider getExportTagMapInfoProvider() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ExportTagProvider getExportTagProvider() {
        throw new UnsupportedOperationException();
    }

    /**
     * Get the ExportTemplateProvider.
     */
    @Override
    public ExportTemplateProvider getExportTemplateProvider() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ExportExperienceProvider getExportExperienceProvider() {
        throw new UnsupportedOperationException();
    }

    @Override
    public CatalogProvider getCatalogProvider() {
        throw new UnsupportedOperationException();
    }

    @Override
    public CampaignSubTypeProvider getCampaignSubTypeProvider() {
        throw new UnsupportedOperationException();
    }

    @Override
    public VerticalProvider getVerticalProvider() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ContentSourceProvider getContentSourceProvider() {
        throw new UnsupportedOperationException();
    }

    @Override
    public CampaignTypeProvider getCampaignTypeProvider() {
        throw new UnsupportedOperationException();
    }

    @Override
    public DefaultTSpecProvider getDefaultTSpecProvider() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ExportOSpecProvider getExportOSpecProvider() {
        throw new UnsupportedOperationException();
    }

    /**
     * Get the MediaProvider.
     */
    @Override
    public MediaProvider getMediaProvider() {
        throw new UnsupportedOperationException();
    }
}
