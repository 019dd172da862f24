/*
 * Converts a CAMDimension to and from XML for XStream: an optional nm, the typ as text, and a vals
 * list in which each value is written together with its index. On reading, each val child is
 * passed to the converter for CAMValue with the dimension as the parent, and the collected values
 * are stored through setCamValues. Children with other names are ignored.
 */
package com.telrinia.cma.persistence.xml.converters;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.telrinia.cma.domain.CAMDimension;
import com.telrinia.cma.domain.CAMValue;

import java.util.ArrayList;
import java.util.List;

public class CamDimensionConverter implements Converter {
    @SuppressWarnings("rawtypes")
    public boolean canConvert(Class clazz) {
        return clazz.equals(CAMDimension.class);
    }

    public void marshal(final Object value, final HierarchicalStreamWriter writer, final MarshallingContext context) {
        CAMDimension dimension = (CAMDimension) value;

        // The name is optional, but the type must be non-null because toString is called on it.
        if (dimension.getName() != null)
	{
	    writer.startNode("nm");
	    writer.setValue(dimension.getName());
	    writer.endNode();
	}

        writer.startNode("typ");
        writer.setValue(dimension.getType().toString());
        writer.endNode();

	writer.startNode("vals");
	{

	    String[] values = dimension.getValues();
	    for (String valueStr : values)
	    {
		// Null values are skipped; for every other value, idx holds whatever getIndex returns for
		// that string.
		if (valueStr != null)
		{
		    writer.startNode("val");
		    {
			writer.startNode("vlu");
			writer.setValue(valueStr);
			writer.endNode();

			writer.startNode("idx");
			writer.setValue("" + dimension.getIndex(valueStr));
			writer.endNode();
		    }
		    writer.endNode();
		}
	    }
	}
        writer.endNode();

    }

    public Object unmarshal(final HierarchicalStreamReader reader, final UnmarshallingContext context)
    {
        CAMDimension camDimension = new CAMDimension();
        while (reader.hasMoreChildren())
        {
            reader.moveDown();
            String nodeName = reader.getNodeName();        // nodeName aka element's name
            String value = reader.getValue();
            if ("typ".equals(nodeName))
            {
                // The type is set from its text form, the same form marshal writes with toString.
                camDimension.setType(value);
            }
            else if ("nm".equals(nodeName))
            {
                camDimension.setName(value);
            }
	    else if ("vals".equals(nodeName))
	    {
		List<CAMValue> camValues = new ArrayList<CAMValue>();
		while (reader.hasMoreChildren())
		{
		    reader.moveDown();
		    CAMValue camValue = (CAMValue) context.convertAnother(camDimension, CAMValue.class);
		    camValues.add(camValue);
		    reader.moveUp();
		}
		camDimension.setCamValues(camValues);
	    }
            reader.moveUp();
        }
        return camDimension;
    }
}
