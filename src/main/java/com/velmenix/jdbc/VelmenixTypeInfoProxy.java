package com.velmenix.jdbc;

import com.velmenix.core.TypeInfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.sql.Types;

/**
 * Proxy handler for TypeInfo: matching calls are answered from VelmenixTypeMap, all others go to
 * the wrapped target.
 */
public class VelmenixTypeInfoProxy implements InvocationHandler {
  private final TypeInfo target;

  /**
   * Creates a new proxy adapter.
   *
   * @param target object to receive the calls
   */
  public VelmenixTypeInfoProxy(TypeInfo target) {
    this.target = target;
  }

  /**
   * Each check matches name, return type and parameter types, because getPGType and getSQLType are
   * overloaded. getPGType(String) returns int, while getPGType(int) returns String.
   */
  @Override
  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    /**
     * override this method to change the return value of TypeInfo#getPGType(String)
     */
    if (method.getName().equals("getPGType") && method.getReturnType().equals(int.class)
        && method.getParameterTypes().length == 1
        && method.getParameterTypes()[0].equals(String.class)) return getPGTypeByName(method, args);

    /**
     * override this method to change the return value of TypeInfo#requiresQuoting(int)
     */
    if (method.getName().equals("requiresQuoting") && method.getReturnType().equals(boolean.class)
        && method.getParameterTypes().length == 1
        && method.getParameterTypes()[0].equals(int.class)) {
      // An int parameter arrives boxed as Integer, so this unboxing cannot meet null.
      int oid = (Integer) args[0];
      // Asks the target directly, so this proxy's own getSQLType mapping is not applied here.
      int sqlType = this.target.getSQLType(oid);
      switch (sqlType) {
      case Types.CHAR:
      case Types.VARCHAR:
      case Types.LONGVARCHAR:
      case Types.DATE:
      case Types.TIME:
      case Types.TIMESTAMP:
      case Types.VARBINARY:
      case Types.LONGVARBINARY:
        return true;
      case Types.TINYINT:
      case Types.BIGINT:
      case Types.NUMERIC:
      case Types.DECIMAL:
      case Types.INTEGER:
      case Types.SMALLINT:
      case Types.FLOAT:
      case Types.REAL:
      case Types.DOUBLE:
        return false;
      // Any type not listed, including unknown ones, is treated as needing quotes.
      default:
        return true;
      }
    }

    /**
     * override this method to change the return value of TypeInfo#getPGType(int)
     */
    if (method.getName().equals("getPGType") && method.getReturnType().equals(String.class)
        && method.getParameterTypes().length == 1
        && method.getParameterTypes()[0].equals(int.class)) return getPGTypeByOID(method, args);

    /**
     * override this method to change the return value of TypeInfo#getPGobject(String)
     */
    if (method.getName().equals("getPGobject") && method.getReturnType().equals(Class.class)
        && method.getParameterTypes().length == 1
        && method.getParameterTypes()[0].equals(String.class))
      return getClassByPGType(method, args);

    /**
     * override this method to change the return value of TypeInfo#getSQLType(int)
     */
    if (method.getName().equals("getSQLType") && method.getReturnType().equals(int.class)
        && method.getParameterTypes().length == 1
        && method.getParameterTypes()[0].equals(int.class))
      return getSQLTypeByOID(method, args);

    /**
     * override this method to change the return value of TypeInfo#isCaseSensitive(int)
     */
    if (method.getName().equals("isCaseSensitive") && method.getReturnType().equals(boolean.class)
        && method.getParameterTypes().length == 1
        && method.getParameterTypes()[0].equals(int.class))
      return isCaseSensitive(method, args);

    /**
     * override this method to change the return value of TypeInfo#isSigned(int)
     */
    if (method.getName().equals("isSigned") && method.getReturnType().equals(boolean.class)
        && method.getParameterTypes().length == 1
        && method.getParameterTypes()[0].equals(int.class)) return isSigned(method, args);

    /**
     * override this method to change the return value of TypeInfo#getSQLType(String)
     */
    if (method.getName().equals("getSQLType") && method.getReturnType().equals(int.class)
        && method.getParameterTypes().length == 1
        && method.getParameterTypes()[0].equals(String.class))
      return getSQLTypeByName(method, args);

    /**
     * override this method to change the return value of TypeInfo#getArrayDelimiter(int)
     */
    if (method.getName().equals("getArrayDelimiter") && method.getReturnType().equals(char.class)
        && method.getParameterTypes().length == 1
        && method.getParameterTypes()[0].equals(int.class)) return getArrayDelimiter(method, args);

    /**
     * override this method to change the return value of TypeInfo#getPGArrayElement(int)
     */
    if (method.getName().equals("getPGArrayElement") && method.getReturnType().equals(int.class)
        && method.getParameterTypes().length == 1
        && method.getParameterTypes()[0].equals(int.class))
      return getPGArrayElement(method, args);

    /**
     * override this method to change the return value of TypeInfo#getPrecision(int, int)
     */
    if (method.getName().equals("getPrecision") && method.getReturnType().equals(int.class)
        && method.getParameterTypes().length == 2
        && method.getParameterTypes()[0].equals(int.class)
        && method.getParameterTypes()[1].equals(int.class)
        && VelmenixTypeMap.hasType(((Integer) args[0]).intValue())) {
      // Only oids known to VelmenixTypeMap reach this; precision comes from the display size for
      // the oid and the second argument.
      return VelmenixTypeMap.getDisplaySize(((Integer) args[0]).intValue(),
          ((Integer) args[1]).intValue());
    }

    /**
     * override this method to change the return value of TypeInfo#getJavaClass(int)
     */
    if (method.getName().equals("getJavaClass") && method.getReturnType().equals(String.class)
        && method.getParameterTypes().length == 1
        && method.getParameterTypes()[0].equals(int.class))
      return getJavaClass(method, args);

    // Every call not matched above goes unchanged to the target.
    return invoke(method, args);
  }

  /**
   * <p>Get the java class of oid string.</p>
   * 
   * @param method
   * @param args
   * @return java class of oid
   * @throws Throwable
   */
  private Object getJavaClass(Method method, Object args[]) throws Throwable {
    int t = ((Integer) args[0]).intValue();

    if (VelmenixTypeMap.hasType(t)) {
      return VelmenixTypeMap.getJavaClass(t);
    }

    return invoke(method, args);
  }

  /**
   * <p>Get the signed distinction of oid string.</p>
   * 
   * @param method
   * @param args
   * @return is signed oid
   * @throws Throwable
   */
  private Object isSigned(Method method, Object args[]) throws Throwable {
    int t = ((Integer) args[0]).intValue();

    if (VelmenixTypeMap.hasType(t)) {
      return VelmenixTypeMap.isSigned(t);
    }

    return invoke(method, args);
  }

  /**
   * <p>Get the case sensitive distinction of oid string.</p>
   * 
   * @param method
   * @param args
   * @return is case sensitive oid
   * @throws Throwable
   */
  private Object isCaseSensitive(Method method, Object args[]) throws Throwable {
    int t = ((Integer) args[0]).intValue();

    if (VelmenixTypeMap.hasType(t)) {
      return VelmenixTypeMap.isCaseSensitive(t);
    }

    return invoke(method, args);
  }

  /** 
   * <p>Get the sql type of name string.</p>
   * 
   * @param method
   * @param args
   * @return sql type of name string
   * @throws Throwable
   */
  private Object getSQLTypeByName(Method method, Object args[]) throws Throwable {
    // Uses the default locale for lowercasing; a null name throws NullPointerException here.
    String t = ((String) args[0]).toLowerCase();

    // This is a single else-if pass, so a renamed value is never mapped twice. "int64" becomes
    // "int8" and stays there; it does not go on to "int1".
    if ("bitvector8".equals(t) || "singlevaluebitvector8".equals(t)
        || "single_valuebitvector8".equals(t)) {
      t = "bitfield";
    } else if (t.endsWith("bitvector8")) {
      // Keeps any prefix, e.g. "fooBitVector8" becomes "foobitfield".
      t = t.substring(0, t.length() - "bitvector8".length()) + "bitfield";
    } else if ("int8".equals(t) || "singlevalueint8".equals(t) || "single_valueint8".equals(t)) {
      t = "int1";
    } else if ("int16".equals(t) || "singlevalueint16".equals(t) || "single_valueint16".equals(t)) {
      t = "int2";
    } else if ("int32".equals(t) || "singlevalueint32".equals(t) || "single_valueint32".equals(t)) {
      t = "int4";
    } else if ("int64".equals(t) || "singlevalueint64".equals(t) || "single_valueint64".equals(t)) {
      t = "int8";
    } else if ("singlevaluefloat".equals(t) || "single_valuefloat".equals(t)) {
      t = "float";
    } else if ("singlevaluedouble".equals(t) || "single_valuedouble".equals(t)) {
      t = "double";
    } else if ("singlevaluedate".equals(t) || "single_valuedate".equals(t)) {
      t = "date";
    } else if ("singlevaluetimestamp".equals(t) || "single_valuetimestamp".equals(t)) {
      t = "timestamp";
    } else if ("singlevaluetime".equals(t) || "single_valuetime".equals(t)) {
      t = "time";
    } else if ("singlevaluefixstring".equals(t) || "single_valuefixstring".equals(t)) {
      t = "fixstring";
    } else if ("varstring".equals(t) || "singlevaluevarstring".equals(t)
        || "single_valuevarstring".equals(t)) {
      t = "text";
    } else if (t.endsWith("varstring")) {
      // Keeps any prefix, e.g. "singlevaluefoovarstring" becomes "singlevaluefootext", and the
      // prefix is stripped below.
      t = t.substring(0, t.length() - "varstring".length()) + "text";
    }

    // Strips the prefix from names the chain did not rewrite, e.g. "single_valueuint8" becomes
    // "uint8".
    if (t.startsWith("singlevalue")) {
      t = t.substring("singlevalue".length());
    } else if (t.startsWith("single_value")) {
      t = t.substring("single_value".length());
    }

    // Answers as getSQLType(int) does for the oid of the name; that oid is always mapped.
    if (VelmenixTypeMap.hasType(t)) {
      return getSQLTypeByOID(method, new Object[] {VelmenixTypeMap.getType(t)});
    }

    // The fallback receives the original name, not the normalized one.
    return invoke(method, args);
  }

  /**
   * <p>Get the class of velmenix type string.</p>
   * 
   * @param method
   * @param args
   * @return class of velmenix type string
   * @throws Throwable
   */
  private Object getClassByPGType(Method method, Object args[]) throws Throwable {
    String t = (String) args[0];

    if (VelmenixTypeMap.hasType(t)) {
      return VelmenixTypeMap.getPgClassFromType(t);
    }

    return invoke(method, args);
  }

  /**
   * <p>Get the base array element of velmenix type string.</p>
   * 
   * @param method
   * @param args
   * @return base array element of velmenix type string
   * @throws Throwable
   */
  private Object getPGArrayElement(Method method, Object args[]) throws Throwable {
    int oid = (Integer) args[0];

    // Checks only isArray, not hasType, unlike getArrayDelimiter.
    if (VelmenixTypeMap.isArray(oid)) {
      return VelmenixTypeMap.getArrayBaseType(oid);
    }

    return invoke(method, args);
  }

  /**
   * <p>Get the array element delimiter char of velmenix type string.</p>
   * 
   * @param method
   * @param args
   * @return array element delimiter char of velmenix type string
   * @throws Throwable
   */
  private Object getArrayDelimiter(Method method, Object args[]) throws Throwable {
    int oid = (Integer) args[0];

    // Known array types always use ','; everything else is left to the target.
    if (!VelmenixTypeMap.hasType(oid) || !VelmenixTypeMap.isArray(oid)) {
      return invoke(method, args);
    }

    return ',';
  }

  /**
   * <p>Get the sql type of velmenix type object id.</p>
   * 
   * @param method
   * @param args
   * @return sql type of velmenix type object id
   * @throws Throwable
   */
  private Object getSQLTypeByOID(Method method, Object args[]) throws Throwable {
    int t = (Integer) args[0];

    // oid 18 (char) is reported as SMALLINT
    if (t == VelmenixTypeMap.PG_CHAR) {
      return Integer.valueOf(Types.SMALLINT);
    }

    // Mapped array types are ARRAY; for the others the wrapped TypeInfo gives the code of the
    // type's name, e.g. INTEGER for 2000004 ("int4") and OTHER for 1000018 ("uint8").
    if (VelmenixTypeMap.hasType(t)) {
      return VelmenixTypeMap.isArray(t) ? Types.ARRAY
          : target.getSQLType(VelmenixTypeMap.getType(t));
    }

    return invoke(method, args);
  }

  /**
   * <p>Get the velmenix type string of velmenix type object id.</p>
   * 
   * @param method
   * @param args
   * @return velmenix type string of velmenix type object id
   * @throws Throwable
   */
  private Object getPGTypeByOID(Method method, Object args[]) throws Throwable {
    int t = ((Integer) args[0]).intValue();

    if (VelmenixTypeMap.hasType(t)) {
      return VelmenixTypeMap.getType(t);
    }

    return invoke(method, args);
  }

  /**
   * <p>Get the velmenix type string of velmenix type string.</p>
   * 
   * @param method
   * @param args
   * @return velmenix type string of velmenix type string
   * @throws Throwable
   */
  private Object getPGTypeByName(Method method, Object args[]) throws Throwable {
    // Unlike getSQLTypeByName, the name is looked up exactly as given, with no normalization.
    if (VelmenixTypeMap.hasType((String) args[0])) {
      return VelmenixTypeMap.getType((String) args[0]);
    }

    return invoke(method, args);
  }

  private Object invoke(Method method, Object args[]) throws Throwable {
    try {
      // Method.invoke wraps exceptions from the target in InvocationTargetException.
      return method.invoke(target, args);
    } catch (Exception e) {
      // Rethrows the direct cause if there is one, otherwise the caught exception. Callers see the
      // target's own exception.
      throw null != e.getCause() ? e.getCause() : e;
    }
  }

}
