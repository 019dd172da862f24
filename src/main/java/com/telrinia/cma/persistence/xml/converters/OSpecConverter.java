/*
 * Writes an OSpec as XML for XStream: an id, a name, four boolean flags that appear only when
 * true, and a list of TSpec entries, each written inside an LQ element by the TSpec converter.
 * unmarshal builds nothing and returns null.
 */
package com.telrinia.cma.persistence.xml.converters;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.telrinia.cma.domain.OSpec;
import com.telrinia.cma.domain.TSpec;

import java.util.List;

public class OSpecConverter implements Converter {
    @SuppressWarnings("rawtypes")
    public boolean canConvert(Class clazz) {
        return clazz.equals(OSpec.class);
    }

    public void marshal(final Object value, final HierarchicalStreamWriter writer, final MarshallingContext context) {
        OSpec oSpec = (OSpec) value;

        // Id and name are always written, whatever their values.
        writer.startNode("id");
        writer.setValue("" + oSpec.getId());
        writer.endNode();

        writer.startNode("nm");
        writer.setValue(oSpec.getName());
        writer.endNode();

	// only true flags are marshalled out

	if (oSpec.isPublishUrlKeywordsWithinOSpec())
	{
	    writer.startNode("pubUKOSpec");
	    writer.setValue("" + oSpec.isPublishUrlKeywordsWithinOSpec());
	    writer.endNode();
	}

	if (oSpec.isScriptKeywordsWithinOSpec())
	{
	    writer.startNode("scrKOSpec");
	    writer.setValue("" + oSpec.isScriptKeywordsWithinOSpec());
	    writer.endNode();
	}

	if (oSpec.isTooSmallLeafCategories())
	{
	    writer.startNode("tooSmallCat");
	    writer.setValue("" + oSpec.isTooSmallLeafCategories());
	    writer.endNode();
	}

	if (oSpec.isMinePubUrl())
	{
	    writer.startNode("minePubUrl");
	    writer.setValue("" + oSpec.isMinePubUrl());
	    writer.endNode();
	}

	List<TSpec> tSpecs = oSpec.getTspecs();
	// LQs is written whenever the list is non-null, so an empty list gives an empty LQs element,
	// unlike AdPodConverter, which leaves out empty wrappers.
	if (tSpecs != null)
	{

	    writer.startNode("LQs");
	    for (TSpec tSpec : tSpecs)
	    {
		writer.startNode("LQ");
		context.convertAnother(tSpec);
		writer.endNode();
	    }
	    writer.endNode();
	}

    }

    public Object unmarshal(final HierarchicalStreamReader reader, final UnmarshallingContext context) {
        return null;
    }
}
