/*
 * Copies an object by dumping it to YAML text and loading that text back.
 */
package com.telrinia.cma.util;

import org.ho.yaml.Yaml;

public class DeepCopy {
	
	public static Object copy(Object orig){
		String deepCopiedString = Yaml.dump(orig);
		return Yaml.load(deepCopiedString);
	}

}
