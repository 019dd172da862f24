/*
 * Serializes an AdPod into a compact XML element tree for XStream. Scalar fields become
 * short-named child elements, and each collection is grouped under a plural wrapper element.
 * Nested domain objects such as the OSpec, the targeting mappings, locations, recipes and
 * test-recipe mappings are passed back to the MarshallingContext, so the converter XStream finds
 * for each class writes its inner content. The order of the startNode calls in marshal is the
 * element order in the output. Reading back is minimal: unmarshal builds a new AdPod from a single
 * child value.
 */
package com.telrinia.cma.persistence.xml.converters;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.AdPodExperienceLocationMapping;
import com.telrinia.cma.domain.AdPodExternalVariableMapping;
import com.telrinia.cma.domain.AgeAdPodMapping;
import com.telrinia.cma.domain.BTAdPodMapping;
import com.telrinia.cma.domain.EnvAdPodMapping;
import com.telrinia.cma.domain.GenderAdPodMapping;
import com.telrinia.cma.domain.GeoAdPodMapping;
import com.telrinia.cma.domain.HHIAdPodMapping;
import com.telrinia.cma.domain.Location;
import com.telrinia.cma.domain.MSAdPodMapping;
import com.telrinia.cma.domain.OSpec;
import com.telrinia.cma.domain.Recipe;
import com.telrinia.cma.domain.TestRecipeMapping;
import com.telrinia.cma.domain.UrlAdPodMapping;

import java.util.List;

public class AdPodConverter implements Converter {
    /**
     * Uses exact class equality, so a subclass of AdPod is not matched by this converter.
     */
    @SuppressWarnings("rawtypes")
    public boolean canConvert(Class clazz) {
        return clazz.equals(AdPod.class);
    }

    public void marshal(final Object value, final HierarchicalStreamWriter writer, final MarshallingContext context) {
        AdPod adpod = (AdPod) value;

        // Id is always written first; concatenating with an empty string turns the value into its
        // text form.
        writer.startNode("id");
        writer.setValue("" + adpod.getId());
        writer.endNode();

        List<AdPodExperienceLocationMapping> aelms = adpod.getAdPodExperienceLocationMappings();
        // AdpExps is written only when there is at least one mapping, so a null or empty list
        // leaves no element at all; for example, two mappings give AdpExps holding two aExp
        // elements, each with lId, eId and wt children.
        if (aelms != null && aelms.size() > 0)
        {
            writer.startNode("AdpExps");
            for (AdPodExperienceLocationMapping aelm : aelms)
            {
                // Null entries are skipped so they produce no empty aExp element.
                if (aelm == null) continue;
                writer.startNode("aExp");
                {
                    writer.startNode("lId");
                    writer.setValue("" + aelm.getLocationId());
                    writer.endNode();

                    writer.startNode("eId");
                    writer.setValue("" + aelm.getExperienceId());
                    writer.endNode();

                    writer.startNode("wt");
                    writer.setValue("" + aelm.getExperienceWeight());
                    writer.endNode();
                }
                writer.endNode();
            }
            writer.endNode();
        }

        writer.startNode("nm");
        writer.setValue(adpod.getName());
        writer.endNode();

        // Start and end dates are written as the text of whatever getTime() returns on each date
        // object, so both dates must be non-null here.
        writer.startNode("stDt");
        writer.setValue("" + adpod.getStartDate().getTime() + "");
        writer.endNode();

        writer.startNode("enDt");
        writer.setValue("" + adpod.getEndDate().getTime() + "");
        writer.endNode();

        writer.startNode("fId");
        writer.setValue("" + adpod.getFrequencyId());
        writer.endNode();

        writer.startNode("stat");
        writer.setValue("" + adpod.getStatus());
        writer.endNode();

        writer.startNode("tId");
        writer.setValue("" + adpod.getAdTypeId());
        writer.endNode();

        writer.startNode("tp");
        writer.setValue("" + adpod.getAdType());
        writer.endNode();

	// The override flag is written only when true; false produces no oTs element at all.
	if (adpod.isOverrideTargets())
	{
	    writer.startNode("oTs");
	    writer.setValue("" + adpod.isOverrideTargets());
	    writer.endNode();
	}

        // LS is always written, and it stays empty when there is no OSpec; otherwise the OSpec's
        // own converter writes its fields directly inside LS, with no further wrapper.
        writer.startNode("LS");
	{

	    OSpec ospec = adpod.getOspec();
	    if (ospec != null)
	    {
		context.convertAnother(adpod.getOspec());
	    }
	}
        writer.endNode();

	// marshall URL AdPod mappings
	List<UrlAdPodMapping> urlAdPodMapping = adpod.getAdpodUrls();
	// Every list below follows the same pattern: a plural wrapper only for a non-empty list, then
	// one singular element per entry, with its content written by that entry's converter.
	if (urlAdPodMapping != null && urlAdPodMapping.size() > 0)
	{
	    writer.startNode("UTs");
	    for (UrlAdPodMapping map : urlAdPodMapping)
	    {
		writer.startNode("UT");
		context.convertAnother(map);
		writer.endNode();
	    }
	    writer.endNode();
	}

	// marshall all the targeting stuff

	List<AdPodExternalVariableMapping> extTgtList = adpod.getExternalTargetingVariableList();
	if (extTgtList != null && extTgtList.size() > 0)
	{
	    writer.startNode("EVTs");
	    for (AdPodExternalVariableMapping map : extTgtList)
	    {
		writer.startNode("EVT");
		context.convertAnother(map);
		writer.endNode();
	    }
	    writer.endNode();
	}
        
        // ENV is a single mapping rather than a list, so it is written once, without a plural
        // wrapper, and only when present.
        EnvAdPodMapping envAdPodMapping = adpod.getEnvAdPodMapping();
        if (envAdPodMapping != null)
        {
            writer.startNode("ENV");
            context.convertAnother(envAdPodMapping);
            writer.endNode();
        }
	List<AgeAdPodMapping> ageTgtList = adpod.getAgeList();
	if (ageTgtList != null && ageTgtList.size() > 0)
	{
	    writer.startNode("AgTs");
	    for (AgeAdPodMapping map : ageTgtList)
	    {
		writer.startNode("AgT");
		context.convertAnother(map);
		writer.endNode();
	    }
	    writer.endNode();
	}

	List<GenderAdPodMapping> genTgtList = adpod.getGenderList();
	if (genTgtList != null && genTgtList.size() > 0)
	{
	    writer.startNode("GenTs");
	    for (GenderAdPodMapping map : genTgtList)
	    {
		writer.startNode("GenT");
		context.convertAnother(map);
		writer.endNode();
	    }
	    writer.endNode();
	}

	List<BTAdPodMapping> btTgtList = adpod.getBtList();
	if (btTgtList != null && btTgtList.size() > 0)
	{
	    writer.startNode("BtTs");
	    for (BTAdPodMapping map : btTgtList)
	    {
		writer.startNode("BtT");
		context.convertAnother(map);
		writer.endNode();
	    }
	    writer.endNode();
	}

	List<MSAdPodMapping> msTgtList = adpod.getMsList();
	if (msTgtList != null && msTgtList.size() > 0)
	{
	    writer.startNode("MsTs");
	    for (MSAdPodMapping map : msTgtList)
	    {
		writer.startNode("MsT");
		context.convertAnother(map);
		writer.endNode();
	    }
	    writer.endNode();
	}

	List<HHIAdPodMapping> hhTgtList = adpod.getHhiList();
	if (hhTgtList != null && hhTgtList.size() > 0)
	{
	    writer.startNode("HhTs");
	    for (HHIAdPodMapping map : hhTgtList)
	    {
		writer.startNode("HhT");
		context.convertAnother(map);
		writer.endNode();
	    }
	    writer.endNode();
	}

        // marshall locations for adpod
        List<Location> locationList = adpod.getLocations();
        if(locationList!=null && locationList.size()>0) {
            writer.startNode("Ls");
            for(Location location : locationList) {
                writer.startNode("L");
                context.convertAnother(location);
                writer.endNode();
            }
            writer.endNode();
        }
	List<GeoAdPodMapping> geoAdPodMappingList = adpod.getGeoAdPodMappings();
	if (geoAdPodMappingList != null && geoAdPodMappingList.size() > 0)
	{
	    writer.startNode("GTs");
	    for (GeoAdPodMapping map : geoAdPodMappingList)
	    {
		writer.startNode("GT");
		context.convertAnother(map);
		writer.endNode();
	    }
	    writer.endNode();
	}

	List<Recipe> recipeList = adpod.getRecipes();
	if (recipeList != null && recipeList.size() > 0)
	{
	    writer.startNode("Rcps");
	    for (Recipe recipe : recipeList)
	    {
		writer.startNode("Rcp");
		context.convertAnother(recipe);
		writer.endNode();
	    }
	    writer.endNode();
	}

	List<TestRecipeMapping> testRecipeMappingList = adpod.getTestRecipeMappings();
	if (testRecipeMappingList != null && testRecipeMappingList.size() > 0)
	{
	    writer.startNode("TRMs");
	    for (TestRecipeMapping map : testRecipeMappingList)
	    {
		writer.startNode("TRM");
		context.convertAnother(map);
		writer.endNode();
	    }
	    writer.endNode();
	}
    }

    /**
     * Only the first child element is read: its text becomes the name, and every other field of
     * the new AdPod is left as the no-argument constructor set it.
     */
    public Object unmarshal(final HierarchicalStreamReader reader, final UnmarshallingContext context) {
        AdPod adpod = new AdPod();
        reader.moveDown();
        adpod.setName(reader.getValue());
        reader.moveUp();
        return adpod;
    }
}
