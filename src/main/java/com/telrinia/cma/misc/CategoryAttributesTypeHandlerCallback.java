/*
 * Stores category attributes in one VARCHAR column for iBATIS and reads them back. setParameter
 * joins the attributes' toString forms with DELIMITER. getResult splits a stored string into a
 * TSpecMultiValueAttributeDetails keyed by attribute name.
 */
package com.telrinia.cma.misc;

import com.ibatis.sqlmap.client.extensions.ParameterSetter;
import com.ibatis.sqlmap.client.extensions.ResultGetter;
import com.ibatis.sqlmap.client.extensions.TypeHandlerCallback;
import com.telrinia.cma.domain.CategoryAttribute;
import com.telrinia.cma.domain.CategoryInfoAttributes;

import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.List;

public class CategoryAttributesTypeHandlerCallback implements TypeHandlerCallback {
    /**
     * Used both to join and, as a regular expression, to split. It holds no regex metacharacters,
     * so the split is literal.
     */
    private final static String DELIMITER = "_-_-_";

    public Object getResult(ResultGetter getter) throws SQLException {
        String value = getter.getString();
        return valueOf(value);
    }

    public void setParameter(ParameterSetter setter, Object parameter) throws SQLException {
        // A null parameter becomes SQL NULL, while an object with a null or empty list stores an
        // empty string.
        if (parameter == null) {
            setter.setNull(Types.VARCHAR);
        } else {
            CategoryInfoAttributes cia = (CategoryInfoAttributes) parameter;
            List<CategoryAttribute> list = cia.getAttribs();
            String result = "";
            if (list != null && list.size() > 0) {
                result = list.get(0).toString();
                for (int i = 1; i < list.size(); i++)
                    result += DELIMITER + list.get(i).toString();
            }
            setter.setString(result);
        }
    }

    public Object valueOf(String idStr) {

        TSpecMultiValueAttributeDetails details = new TSpecMultiValueAttributeDetails();
        HashMap<String, String> attribHash = new HashMap<String, String>();
        if (idStr != null && !idStr.equals("")) {
            String[] strArray = idStr.split(DELIMITER);
            if ((strArray != null) & (strArray.length > 0)) {
                for (int i = 0; i < strArray.length; i++) {
                    String[] detailArr = strArray[i].split("@@");

                    String name = detailArr[0];
                    String value = detailArr[1];
                    attribHash.put(name, strArray[i]);
                }
            }
        }
        details.setAttributeDetails(attribHash);
        return details;
    }
}
