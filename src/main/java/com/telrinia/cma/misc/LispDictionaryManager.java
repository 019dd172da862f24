package com.telrinia.cma.misc;

import com.telrinia.utils.dictionary.Dictionary;
import com.telrinia.utils.dictionary.IDictionary;

/**
 * A singleton used to look up terms in the lisp 
 * Dictionary object (literal -> integer key)
 * 
 *
 */
public class LispDictionaryManager {
    
    /**
     * The singleton instance of the dictionary
     */
    private static volatile LispDictionaryManager g_Instance = null;
    
    private IDictionary m_dict = null;
    
    /**
     * Get the singleton dictionary instance
     */
    public static final LispDictionaryManager getInstance() {
        // This is double-checked locking. The field is volatile, and m_dict is set before the
        // instance is published, so no thread sees a manager without its dictionary.
        if (g_Instance == null) {
            synchronized(LispDictionaryManager.class) {
                if (g_Instance == null) {
                    LispDictionaryManager mgr = new LispDictionaryManager();
                    mgr.m_dict = new Dictionary();
                    g_Instance = mgr;
                }
                
            }
        }
        return g_Instance;
    }
	
    /**
     * Get the ID for a string
     * @param k
     * @return the id, or -1 if there is no dictionary
     */
    public final Integer getId(Object k) {
        // A manager made with the implicit public constructor has no dictionary, so this returns
        // -1.
        if (m_dict != null) {
            return (m_dict.getId(k));
        }
        return -1;
    }
	
    /**
     * Get the string for an id
     * @param id
     * @return the value stored for the id
     */
    public final Object getValue(int id) {
        // Unlike getId, there is no null guard here.
        return  m_dict.getValue(id);
    }
    public void remove(int id)
    {
    	m_dict.remove(id);
    }
}
