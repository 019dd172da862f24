/*
 * Lets iBATIS store a List property as YAML text in a VARCHAR column and read it back.
 * setParameter dumps the list with Yaml.dump, and getResult passes the column string to valueOf,
 * which loads it as an ArrayList. A null list is written as SQL NULL, and a null column string
 * yields null.
 */
package com.telrinia.cma.misc;

import com.ibatis.sqlmap.client.extensions.ParameterSetter;
import com.ibatis.sqlmap.client.extensions.ResultGetter;
import com.ibatis.sqlmap.client.extensions.TypeHandlerCallback;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.ho.yaml.Yaml;

public class TSpecPropertiesTypeHandlerCallback implements TypeHandlerCallback {

	@Override
	public Object getResult(ResultGetter getter) throws SQLException {
		String value = getter.getString();
		return valueOf(value);
	}

	@Override
	public void setParameter(ParameterSetter setter, Object parameter)
			throws SQLException {
		if (parameter == null) {
			setter.setNull(java.sql.Types.VARCHAR);
		} else {
			List list = (List)parameter;
			String result = null;
			if (list != null) {
				result = Yaml.dump(list);
			}
			setter.setString(result);
		}
	}

	public Object valueOf(String idStr) {
		ArrayList list = null;
		if (idStr != null)
			list = (ArrayList)Yaml.loadType(idStr, ArrayList.class);
		return list;
	}	
}
