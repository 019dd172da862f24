/*
 * Converts a CAM to and from XML for XStream. marshal writes id, expId, a dimensions list, a
 * fixedDimensions list, and the exclusion and inclusion strings, passing each CAMDimension to the
 * context so its own converter writes it. unmarshal walks the children by name, so their order
 * does not matter. It collects the values into local variables and builds the CAM through its
 * five-argument constructor at the end, then sets fixed dimensions only when that element was
 * present.
 */
package com.telrinia.cma.persistence.xml.converters;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.telrinia.cma.domain.CAM;
import com.telrinia.cma.domain.CAMDimension;

import java.util.ArrayList;
import java.util.List;

public class CamConverter implements Converter {
    @SuppressWarnings("rawtypes")
    public boolean canConvert(Class clazz) {
        return clazz.equals(CAM.class);
    }

    public void marshal(final Object value, final HierarchicalStreamWriter writer, final MarshallingContext context) {
        CAM cam = (CAM) value;

        writer.startNode("id");
        writer.setValue("" + cam.getId());
        writer.endNode();

        writer.startNode("expId");
        writer.setValue("" + cam.getExperienceId());
        writer.endNode();

        writer.startNode("dimensions");
        {
            // The dimensions element is always written; it gets children only when
            // getNumberOfDimensions is positive, and each array entry then becomes one dimension
            // element.
            if (cam.getNumberOfDimensions() > 0) {
                CAMDimension[] dimensions = cam.getCamDimensions();
                for (CAMDimension dimension : dimensions) {
                    writer.startNode("dimension");
                    context.convertAnother(dimension);
                    writer.endNode();
                }
            }
        }
        writer.endNode();

        writer.startNode("fixedDimensions");
        {
            // fixedDimensions is likewise always written, and it is empty when the list is null.
            if (cam.getFixedDimensions() != null) {
                ArrayList<CAMDimension> dimensions = cam.getFixedDimensions();
                for (CAMDimension dimension : dimensions) {
                    writer.startNode("dimension");
                    context.convertAnother(dimension);
                    writer.endNode();
                }
            }
        }
        writer.endNode();

        ArrayList<String> exclusions = cam.getExclusions();
        // Null exclusion strings are skipped, so a list of a, null, b gives two val elements.
        writer.startNode("excls"); {
            for (String exclusion : exclusions) {
                if (exclusion != null) {
                    writer.startNode("val");
                    writer.setValue(exclusion);
                    writer.endNode();
                }
            }
        }
        writer.endNode();

        ArrayList<String> inclusions = cam.getInclusions();
        writer.startNode("incls"); {
            for (String inclusion : inclusions) {
                if (inclusion != null) {
                    writer.startNode("val");
                    writer.setValue(inclusion);
                    writer.endNode();
                }
            }
        }
        writer.endNode();
    }

    public Object unmarshal(final HierarchicalStreamReader reader, final UnmarshallingContext context)
    {
        // Both ids default to -1 when their element is missing; a non-numeric id or expId makes
        // Integer.parseInt throw NumberFormatException.
        int id = -1;
        int expId = -1;
        ArrayList<String> incs = new ArrayList<String>();
        ArrayList<String> excs = new ArrayList<String>();
        CAMDimension[] camDimensions = null;
        ArrayList<CAMDimension> fixedDimensions = null;
        while (reader.hasMoreChildren())
        {
            reader.moveDown();
            String nodeName = reader.getNodeName();        // nodeName aka element's name
            // The value is read for every child, including the container elements whose text is
            // not used.
            String value = reader.getValue();
            if ("id".equals(nodeName))
            {
                id = Integer.parseInt(value);
            }
            else if ("expId".equals(nodeName))
            {
                expId = Integer.parseInt(value);
            }
            else if ("incls".equals(nodeName))
            {
                // Every child of incls is taken as a rule whatever its name, and its text is added
                // even if empty.
                while (reader.hasMoreChildren())
                {
                    reader.moveDown();
                    String inclRule = reader.getValue();
                    incs.add(inclRule);
                    reader.moveUp();
                }
            }
            else if ("excls".equals(nodeName))
            {
                while (reader.hasMoreChildren())
                {
                    reader.moveDown();
                    String exclRule = reader.getValue();
                    excs.add(exclRule);
                    reader.moveUp();
                }
            }
            else if ("dimensions".equals(nodeName))
            {
                List<CAMDimension> camDimensionList = new ArrayList<CAMDimension>();
                while (reader.hasMoreChildren())
                {
                    reader.moveDown();
                    // Each dimension element is handed to the converter for CAMDimension, with a
                    // fresh CAM passed as the parent argument.
                    CAMDimension camDimension = (CAMDimension) context.convertAnother(new CAM(), CAMDimension.class);
                    camDimensionList.add(camDimension);
                    reader.moveUp();
                }
                // The collected list is copied into an array because the CAM constructor takes
                // one; an empty dimensions element gives a zero-length array, while a missing
                // element leaves camDimensions null.
                camDimensions = new CAMDimension[camDimensionList.size()];
                int i = 0;
                for (CAMDimension camDimension : camDimensionList) {
                    camDimensions[i] = camDimension;
                    i++;
                }
            }
            else if ("fixedDimensions".equals(nodeName))
            {
                // Creating the list here marks fixedDimensions as present, so an empty element
                // still sets an empty list on the CAM.
                fixedDimensions = new ArrayList<CAMDimension>();
                while (reader.hasMoreChildren()) {
                    reader.moveDown();
                    CAMDimension camDimension = (CAMDimension) context.convertAnother(new CAM(), CAMDimension.class);
                    fixedDimensions.add(camDimension);
                    reader.moveUp();
                }
            }
            // This moveUp pairs with the moveDown at the top of the loop, so each branch must
            // return the reader to the child level; children with unknown names are simply passed
            // over here.
            reader.moveUp();
        }
        CAM cam = new CAM(id, expId, camDimensions, incs, excs);
        if (fixedDimensions != null) {
            cam.setFixedDimensions(fixedDimensions);
        }

        return cam;
    }
}
