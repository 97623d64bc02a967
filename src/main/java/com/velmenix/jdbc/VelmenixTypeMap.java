/*
 * Keeps a static registry of type descriptions and answers lookups on it by key, oid, name and
 * Java class. It also turns lists of text values into typed objects or typed lists. The static
 * initializer registers each description through addType, which records it in typeList and under a
 * "singularity;valuetype" key, optionally paired with a PostgreSQL oid. A loop at the end of that
 * block then indexes typeList by name, oid and scalar class. Where keys, oids, names or classes
 * repeat, the later registration wins, so the order of the addType calls decides what a shared key
 * resolves to.
 */
package com.velmenix.jdbc;

import com.velmenix.jdbc.datatypes.BitField;
import com.velmenix.jdbc.datatypes.Date;
import com.velmenix.jdbc.datatypes.KeyValue;
import com.velmenix.jdbc.datatypes.UInt16;
import com.velmenix.jdbc.datatypes.UInt32;
import com.velmenix.jdbc.datatypes.UInt64;
import com.velmenix.jdbc.datatypes.UInt8;
import com.velmenix.jdbc2.AbstractJdbc2ResultSet;
import com.velmenix.util.PGobject;

import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Every field is static and filled when the class loads. The maps must stay declared above the
 * static block, because static initializers run in textual order and the block would otherwise
 * write into null maps.
 */
public class VelmenixTypeMap {

	/**
	 * Every description in registration order, duplicates included; it is the source for the name,
	 * oid and class indexes built at the end of the static block.
	 */
	private static final List<TypeDescription> typeList = new ArrayList<TypeDescription>();
	/**
	 * Keyed by description name exactly as registered; every registered name is lower case, which
	 * is what lets hasType(String) and getType(String) lower-case their argument.
	 */
	private static final Map<String, TypeDescription> nameTypeMap = new HashMap<String, TypeDescription>();
	/**
	 * Keyed by description oid; when two descriptions share an oid the later one stays, e.g.
	 * 2000006 resolves to "float4" rather than "float", and 2000012 to "text" rather than
	 * "varstring".
	 */
	private static final Map<Integer, TypeDescription> oidTypeMap = new HashMap<Integer, VelmenixTypeMap.TypeDescription>();
	/**
	 * Holds only descriptions with a non-null typeClass, i.e. the scalars, since every array
	 * description is built with a null typeClass; getArrayBaseType uses it to turn an array's
	 * element class into an oid.
	 */
	private static final Map<Class<?>, TypeDescription> classTypeMap = new HashMap<Class<?>, VelmenixTypeMap.TypeDescription>();
	/**
	 * Keyed by buildTypeMapKey, which ignores the column type, so "singlevalue;float" and
	 * "singlevalue;double" each keep the later of their two registrations.
	 */
	private static final Map<String, TypeDescription> typeMap = new HashMap<String,VelmenixTypeMap.TypeDescription>();
	/**
	 * PostgreSQL oid per key, filled only for keys registered with a non-null oid; getType(String,
	 * String, String) prefers it over the description's own oid.
	 */
	private static final Map<String, Integer>pgOidTypeMap = new HashMap<String, Integer>();
	/**
	 * Text that createArray treats as SQL NULL, both for a whole value and for single elements
	 * inside a bracketed array.
	 */
	public final static String NULL = "<NULL>";
	
	/**
	 * Builds the key without the column type; a registered PostgreSQL oid wins, otherwise the
	 * description's own oid is returned. For ("numeric", "int32", "single_value") the key is
	 * "singlevalue;int32" and the result is PG_INT4, 23; for ("numeric", "uint8", "single_value")
	 * no PostgreSQL oid exists, so the result is 1000018.
	 */
	public static int getType(String column_type, String value_type, String value_singularity) {
		String key = buildTypeMapKey(column_type, value_type, value_singularity);
		Integer pgOid = pgOidTypeMap.get(key);
		if (pgOid == null) {
			TypeDescription typeDescription = typeMap.get(key);
			if (typeDescription == null) {
				// Any combination with no registration ends here, including a singularity spelled
				// differently from the two buildTypeMapKey rewrites.
				throw new IllegalArgumentException("Unknown data type: "
						+ key);
			}
			return typeDescription.oid;
		}
		else
			return pgOid;
	}

	// the column type is not part of the key
	private static String buildTypeMapKey(String column_type, String value_type,
			String value_singularity) {
		// Only these two spellings are rewritten, case-sensitively; any other singularity is used
		// as given, and a null one throws NullPointerException on equals.
		if (value_singularity.equals("multi_value")) {
			value_singularity = "multivalue";
		} else if (value_singularity.equals("single_value")){
			value_singularity = "singlevalue";
		}
		// Concatenation turns a null value type into "null", which is how the keyvalue entry
		// registered with a null value type is reached. Lower-casing happens after the rewrite, so
		// "SINGLE_VALUE" becomes "single_value;..." and matches nothing.
		return (value_singularity + ";" + value_type).toLowerCase();
	}

	/**
	 * Shorthand for registering a key with no PostgreSQL oid.
	 */
	static void addType(String value_singularity, String column_type, String value_type, TypeDescription typeDescription) {
		addType(value_singularity, column_type, value_type, null, typeDescription);
	}	
	
	/**
	 * Adds to typeList first so the final indexing loop sees every description, duplicates
	 * included. A null pgOid leaves any oid that an earlier registration stored for the same key
	 * in place.
	 */
	static void addType(String value_singularity, String column_type, String value_type, Integer pgOid, TypeDescription typeDescription) {
		typeList.add(typeDescription);
		String key = buildTypeMapKey(column_type, value_type, value_singularity);
		typeMap.put(key, typeDescription);
		if (pgOid != null)
			pgOidTypeMap.put(key, pgOid);
	}

	/**
	 * Descriptions built without a size report -1, and an unknown oid throws NullPointerException.
	 */
	public static int getDisplaySize(int oid, int atttypmod) {
		return oidTypeMap.get(oid).displaySize;
	}

	/**
	 * Looks the name up exactly as given, without the lower-casing that hasType(String) applies;
	 * array descriptions return null, and an unknown name throws NullPointerException.
	 */
	public static Class getPgClassFromType(String type_str) {
		return nameTypeMap.get(type_str).typeClass;
	}

	/**
	 * Decided from the description name: "int1", "int2", "int4", "int8", "float4" and "float8"
	 * pass. "uint8" fails on its leading "u", and every array name fails because it starts with
	 * its singularity.
	 */
	public static boolean isSigned(int oid) {
		String typeStr = getType(oid).toLowerCase();
		return typeStr.startsWith("int") || typeStr.startsWith("float")|| typeStr.startsWith("double");
	}
	
	/**
	 * Only these two names count; since oid 2000012 resolves to "text", varstring columns also
	 * report true, and oid 1042 reports true as "fixstring".
	 */
	public static boolean isCaseSensitive(int oid) {
		String typeStr = getType(oid).toLowerCase();
		return typeStr.equals("text") || typeStr.equals("fixstring");
	}

	/**
	 * Array descriptions have a null typeClass, so this works only for scalar oids; unknown oids
	 * also throw NullPointerException.
	 */
	public static String getJavaClass(int oid) {
		TypeDescription typeDescription = oidTypeMap.get(oid);
		return typeDescription.typeClass.getName();
	}

	/**
	 * Immutable description of one type. An array's element type is held either as a Java class in
	 * arrayBaseType or as another registered oid in arrayBaseTypeOid; each constructor sets at
	 * most one and leaves the other null.
	 */
	public static final class TypeDescription {
		public final String name;
		public final int oid;
		public final boolean isArray;
		public final Class<?> typeClass;
		public final Integer arrayBaseTypeOid;
		public final Class<?> arrayBaseType;
		/**
		 * Width reported by getDisplaySize; the five-argument constructors leave it at -1.
		 */
		public final int displaySize;

		public TypeDescription(String name, int oid, boolean isArray,
				Class<?> typeClass, Class<?> arrayBaseType, int displaySize) {
			super();
			this.name = name;
			this.oid = oid;
			this.isArray = isArray;
			this.typeClass = typeClass;
			this.arrayBaseTypeOid = null;
			this.arrayBaseType = arrayBaseType;
			this.displaySize = displaySize;
		}
		
		public TypeDescription(String name, int oid, boolean isArray, Class<?> typeClass, Class<?> arrayBaseType){
			this(name, oid, isArray, typeClass, arrayBaseType, -1);
		}

		/**
		 * Chosen when the fifth argument is an int. The multilevelandvalue types use it to point
		 * at the multivalue oid with the same suffix, e.g. 1020004 at 1040004.
		 */
		public TypeDescription(String name, int oid, boolean isArray,
				Class<?> typeClass, int arrayBaseTypeOid, int displaySize) {
			super();
			this.name = name;
			this.oid = oid;
			this.isArray = isArray;
			this.typeClass = typeClass;
			this.arrayBaseTypeOid = arrayBaseTypeOid;
			this.displaySize = displaySize;
			this.arrayBaseType = null;
		}
		
		public TypeDescription(String name, int oid, boolean isArray, Class<?> typeClass, int arrayBaseTypeOid){
			this(name, oid, isArray, typeClass, arrayBaseTypeOid, -1);
		}
	}

	/**
	 * PostgreSQL's built-in type oids. They are returned by getType(String, String, String) in
	 * place of the VelmeNix oids for the keys that register one.
	 */
	static int PG_CHAR = 18,
			PG_INT8 = 20,
			PG_INT2 = 21,
			PG_INT2VECTOR = 22,
			PG_INT4 = 23,
			PG_TEXT = 25,
			PG_FLOAT4 = 700,
			PG_FLOAT8 = 701,
			PG_DATE = 1082,
			PG_TIME = 1083,
			PG_TIMESTAMP = 1114,
			PG_BIT = 1560;
	
	/**
	 * Key parts for singularities and value types, already in the lower-case, underscore-free form
	 * that buildTypeMapKey produces.
	 */
	static final String
			NUMERIC = "numeric", BITVECTOR8 = "bitvector8",
			SINGLE_VALUE = "singlevalue", KEY_VALUE_LIST = "keyvaluelist", DOUBLE = "double", FLOAT = "float", INT16 = "int16", INT32 = "int32",
			MULTI_LEVEL = "multilevel", MULTI_LEVEL_VALUE = "multilevelandvalue", MULTI_VALUE = "multivalue", INT64 = "int64", UINT64 = "uint64",
			INT8 = "int8", UINT8 = "uint8", UINT16 = "uint16", UINT32 = "uint32", DATE_TIME= "datetime",
			SHORT_DATE = "shortdate", DATE = "date", TIME = "time", TIME_STAMP = "timestamp", STRING = "string", HASHED = "hashed",
			VARSTRING = "varstring";
	
	static {
		// single value velmenix data types
		addType(SINGLE_VALUE, NUMERIC, INT8, new TypeDescription("int1", PG_CHAR, false, byte.class, null, 3));
		// Like int1 above, this description uses a PostgreSQL oid, PG_BIT, as its own oid rather
		// than through pgOidTypeMap, so getType(1560) names "bitfield".
		addType(SINGLE_VALUE, NUMERIC, BITVECTOR8, new TypeDescription("bitfield", PG_BIT,
				false, BitField.class, null, 8));
		addType(SINGLE_VALUE, NUMERIC, UINT8, new TypeDescription("uint8", 1000018, false,
				UInt8.class, null, 3));
		addType(SINGLE_VALUE, NUMERIC, UINT16, new TypeDescription("uint16", 1000021, false,
				UInt16.class, null, 5));
		addType(SINGLE_VALUE, NUMERIC, UINT32, new TypeDescription("uint32", 1000023, false,
				UInt32.class, null, 10));
		addType(SINGLE_VALUE, NUMERIC, UINT64, new TypeDescription("uint64", 1000020, false,
				UInt64.class, null, 19));
		// A null value type yields the key "singlevalue;null"; with no size given,
		// getDisplaySize(1000040) is -1.
		addType(SINGLE_VALUE, NUMERIC, null, new TypeDescription("keyvalue", 1000040, false,
				KeyValue.class, null));
		// The class here is the imported datatypes Date, not java.sql.Date, so classTypeMap maps
		// that class to 1000050; the date and shortdate arrays resolve their element oid through
		// it.
		addType(SINGLE_VALUE, DATE_TIME, SHORT_DATE, null, new TypeDescription("shortdate", 1000050, false,
				Date.class, null, 10));
		// getType(String, String, String) returns PG_TEXT, 25, for this key, while the oid and
		// name maps carry the description's own oid 1042.
		addType(SINGLE_VALUE, STRING, "fixstring", PG_TEXT, new TypeDescription("fixstring", 1042, false,
				String.class, null, Integer.MAX_VALUE));
		
		// oids : 1040000 < oid < 1050000 velmenix data types
		addType(MULTI_VALUE, NUMERIC, BITVECTOR8, new TypeDescription("multivaluebitfield", 1040001, true, null,
				BitField.class));
		// The multivalue descriptions keep their element as a Java class, so getArrayBaseType
		// reports the oid of the scalar registered for that class, e.g. int.class gives 2000004
		// for 1040004.
		addType(MULTI_VALUE, NUMERIC, INT8, new TypeDescription("multivalueint8", 1040002, true, null,
				byte.class));
		addType(MULTI_VALUE, NUMERIC, INT16, new TypeDescription("multivalueint16", 1040003, true, null,
				short.class));
		addType(MULTI_VALUE, NUMERIC, INT32, new TypeDescription("multivalueint32", 1040004, true, null,
				int.class));
		addType(MULTI_VALUE, NUMERIC, INT64, new TypeDescription("multivalueint64", 1040005, true, null,
				long.class));
		addType(MULTI_VALUE, NUMERIC, UINT8, new TypeDescription("multivalueuint8", 1040006, true, null,
				UInt8.class));
		addType(MULTI_VALUE, NUMERIC, UINT16, new TypeDescription("multivalueuint16", 1040007, true, null,
				UInt16.class));
		addType(MULTI_VALUE, NUMERIC, UINT32, new TypeDescription("multivalueuint32", 1040008, true, null,
				UInt32.class));
		addType(MULTI_VALUE, NUMERIC, UINT64, new TypeDescription("multivalueuint64", 1040009, true, null,
				UInt64.class));
		addType(MULTI_VALUE, NUMERIC, FLOAT, new TypeDescription("multivaluefloat", 1040010, true, null,
				float.class));
		addType(MULTI_VALUE, NUMERIC, DOUBLE, new TypeDescription("multivaluedouble", 1040011, true, null,
				double.class));
		addType(MULTI_VALUE, DATE_TIME, DATE, new TypeDescription("multivaluedate", 1040012, true, null,
				Date.class));
		addType(MULTI_VALUE, STRING, VARSTRING, new TypeDescription("multivaluetext", 1040013, true, null,
				String.class));
		// These keys register a scalar PostgreSQL oid, so getType(String, String, String) reports
		// PG_TIMESTAMP, 1114, for "multivalue;timestamp" instead of 1040014.
		addType(MULTI_VALUE, DATE_TIME, TIME_STAMP, PG_TIMESTAMP, new TypeDescription("multivaluetimestamp", 1040014,
				true, null, Timestamp.class));
		addType(MULTI_VALUE, DATE_TIME, TIME, PG_TIME, new TypeDescription("multivaluetime", 1040015, true, null,
				Time.class));
		addType(MULTI_VALUE, DATE_TIME, SHORT_DATE, null, new TypeDescription("multivalueshortdate", 1040016, true, null,
				Date.class));
		addType(MULTI_VALUE, STRING, STRING, null, new TypeDescription("multivaluefixstring", 1040017, true, null,
				String.class));

		// oids : 1010000 < oid < 1020000 velmenix data types
		addType(MULTI_LEVEL, NUMERIC, BITVECTOR8, new TypeDescription("multilevelbitfield", 1010001, true, null,
				BitField.class));
		addType(MULTI_LEVEL, NUMERIC, INT8, new TypeDescription("multilevelint8", 1010002, true, null, byte.class));
		addType(MULTI_LEVEL, NUMERIC, INT16, new TypeDescription("multilevelint16", 1010003, true, null, short.class));
		addType(MULTI_LEVEL, NUMERIC, INT32, new TypeDescription("multilevelint32", 1010004, true, null, int.class));
		addType(MULTI_LEVEL, NUMERIC, INT64, new TypeDescription("multilevelint64", 1010005, true, null, long.class));
		addType(MULTI_LEVEL, NUMERIC, UINT8, new TypeDescription("multileveluint8", 1010006, true, null, UInt8.class));
		addType(MULTI_LEVEL, NUMERIC, UINT16, new TypeDescription("multileveluint16", 1010007, true, null,
				UInt16.class));
		addType(MULTI_LEVEL, NUMERIC, UINT32, new TypeDescription("multileveluint32", 1010008, true, null,
				UInt32.class));
		addType(MULTI_LEVEL, NUMERIC, UINT64, new TypeDescription("multileveluint64", 1010009, true, null,
				UInt64.class));
		addType(MULTI_LEVEL, NUMERIC, FLOAT, new TypeDescription("multilevelfloat", 1010010, true, null, float.class));
		addType(MULTI_LEVEL, NUMERIC, DOUBLE, new TypeDescription("multileveldouble", 1010011, true, null, double.class));
		addType(MULTI_LEVEL, DATE_TIME, DATE, new TypeDescription("multileveldate", 1010012, true, null, Date.class));
		addType(MULTI_LEVEL, STRING, VARSTRING, new TypeDescription("multileveltext", 1010013, true, null, String.class));
		addType(MULTI_LEVEL, DATE_TIME, TIME_STAMP, PG_TIMESTAMP, new TypeDescription("multileveltimestamp", 1010014, true, null, Timestamp.class));
		addType(MULTI_LEVEL, DATE_TIME, TIME, PG_TIME, new TypeDescription("multileveltime", 1010015, true, null, Time.class));
		// Unlike its neighbours, this array description gets a display size of 10; the others
		// report -1.
		addType(MULTI_LEVEL, DATE_TIME, SHORT_DATE, null, new TypeDescription("multilevelshortdate", 1010016, true, null, Date.class, 10));
		addType(MULTI_LEVEL, STRING, STRING, null, new TypeDescription("multilevelfixstring", 1010017, true, null, String.class));

		// oids : 1020000 < oid < 1030000 velmenix data types
		addType(MULTI_LEVEL_VALUE, NUMERIC, BITVECTOR8, new TypeDescription("multilevelandvaluebitfield", 1020001,
				true, null, 1040001));
		// Here the element is an oid: getArrayBaseType(1020002) returns the stored 1040002.
		addType(MULTI_LEVEL_VALUE, NUMERIC, INT8, new TypeDescription("multilevelandvalueint8", 1020002, true, null,
				1040002));
		addType(MULTI_LEVEL_VALUE, NUMERIC, INT16, new TypeDescription("multilevelandvalueint16", 1020003, true, null,
				1040003));
		addType(MULTI_LEVEL_VALUE, NUMERIC, INT32, new TypeDescription("multilevelandvalueint32", 1020004, true, null,
				1040004));
		addType(MULTI_LEVEL_VALUE, NUMERIC, INT64, new TypeDescription("multilevelandvalueint64", 1020005, true, null,
				1040005));
		addType(MULTI_LEVEL_VALUE, NUMERIC, UINT8, new TypeDescription("multilevelandvalueuint8", 1020006, true, null,
				1040006));
		addType(MULTI_LEVEL_VALUE, NUMERIC, UINT16, new TypeDescription("multilevelandvalueuint16", 1020007, true,
				null, 1040007));
		addType(MULTI_LEVEL_VALUE, NUMERIC, UINT32, new TypeDescription("multilevelandvalueuint32", 1020008, true,
				null, 1040008));
		addType(MULTI_LEVEL_VALUE, NUMERIC, UINT64, new TypeDescription("multilevelandvalueuint64", 1020009, true,
				null, 1040009));
		addType(MULTI_LEVEL_VALUE, NUMERIC, FLOAT, new TypeDescription("multilevelandvaluefloat", 1020010, true,
				null, 1040010));
		addType(MULTI_LEVEL_VALUE, NUMERIC, DOUBLE, new TypeDescription("multilevelandvaluedouble", 1020011, true,
				null, 1040011));
		addType(MULTI_LEVEL_VALUE, DATE_TIME, DATE, new TypeDescription("multilevelandvaluedate", 1020012, true, null,
                1040012));
		addType(MULTI_LEVEL_VALUE, STRING, VARSTRING, new TypeDescription("multilevelandvaluetext", 1020013, true, null,
				1040013));
		// Registered without a PostgreSQL oid, so "multilevelandvalue;timestamp" resolves to
		// 1020014, while the time key on the next call resolves to PG_TIME.
		addType(MULTI_LEVEL_VALUE, DATE_TIME, TIME_STAMP, new TypeDescription("multilevelandvaluetimestamp", 1020014, true, null,
                1040014));
		addType(MULTI_LEVEL_VALUE, DATE_TIME, TIME, PG_TIME,  new TypeDescription("multilevelandvaluetime", 1020015, true, null, 
                1040015));
		addType(MULTI_LEVEL_VALUE, DATE_TIME, SHORT_DATE, new TypeDescription("multilevelandvalueshortdate", 1020016, true, null, 
                1040016));
		addType(MULTI_LEVEL_VALUE, STRING, STRING, null, new TypeDescription("multilevelandvaluefixstring", 1020017, true, null,
                1040017));

		// oids : 1030000 < oid < 1040000 velmenix data types
		addType(KEY_VALUE_LIST, NUMERIC, BITVECTOR8, new TypeDescription("keyvaluelistbitfield", 1030001, true, null,
				KeyValue.class));
		// Every key-value list except the timestamp, time and fixstring ones has KeyValue as its
		// element class, so getArrayBaseType gives 1000040 for them.
		addType(KEY_VALUE_LIST, NUMERIC, INT8, new TypeDescription("keyvaluelistint8", 1030002, true, null,
				KeyValue.class));
		addType(KEY_VALUE_LIST, NUMERIC, INT16, new TypeDescription("keyvaluelistint16", 1030003, true, null,
				KeyValue.class));
		addType(KEY_VALUE_LIST, NUMERIC, INT32, new TypeDescription("keyvaluelistint32", 1030004, true, null,
				KeyValue.class));
		addType(KEY_VALUE_LIST, NUMERIC, INT64, new TypeDescription("keyvaluelistint64", 1030005, true, null,
				KeyValue.class));
		addType(KEY_VALUE_LIST, NUMERIC, UINT8, new TypeDescription("keyvaluelistuint8", 1030006, true, null,
				KeyValue.class));
		addType(KEY_VALUE_LIST, NUMERIC, UINT16, new TypeDescription("keyvaluelistuint16", 1030007, true, null,
				KeyValue.class));
		addType(KEY_VALUE_LIST, NUMERIC, UINT32, new TypeDescription("keyvaluelistuint32", 1030008, true, null,
				KeyValue.class));
		addType(KEY_VALUE_LIST, NUMERIC, UINT64, new TypeDescription("keyvaluelistuint64", 1030009, true, null,
				KeyValue.class));
		addType(KEY_VALUE_LIST, NUMERIC, FLOAT, new TypeDescription("keyvaluelistfloat", 1030010, true, null,
				KeyValue.class));
		addType(KEY_VALUE_LIST, NUMERIC, DOUBLE, new TypeDescription("keyvaluelistdouble", 1030011, true, null,
				KeyValue.class));
		addType(KEY_VALUE_LIST, DATE_TIME, DATE, new TypeDescription("keyvaluelistdate", 1030012, true, null,
				KeyValue.class));
		addType(KEY_VALUE_LIST, STRING, VARSTRING, new TypeDescription("keyvaluelisttext", 1030013, true, null,
				KeyValue.class));
		addType(KEY_VALUE_LIST, DATE_TIME, TIME_STAMP, PG_TIMESTAMP, new TypeDescription("keyvaluelisttimestamp", 1030014,
				true, null, Timestamp.class));
		addType(KEY_VALUE_LIST, DATE_TIME, TIME, PG_TIME, new TypeDescription("keyvaluelisttime", 1030015, true, null,
				Time.class));
		addType(KEY_VALUE_LIST, DATE_TIME, SHORT_DATE,
				new TypeDescription("keyvaluelistshortdate", 1030016, true, null, KeyValue.class));
		// String.class resolves through classTypeMap to the last String scalar registered, "text",
		// with oid 2000012.
		addType(KEY_VALUE_LIST, STRING, STRING, null,
				new TypeDescription("keyvaluelistfixstring", 1030017, true, null, String.class));

		// builtin types
		addType(SINGLE_VALUE, NUMERIC, INT16, PG_INT2, new TypeDescription("int2", 2000005, false,
				short.class, null, 5));
		// Registered after the arrays, so short, int, long, float, double, Time and Timestamp
		// elements resolve to these oids, and String.class ends on "text" rather than "fixstring".
		addType(SINGLE_VALUE, NUMERIC, INT32, PG_INT4, new TypeDescription("int4", 2000004, false,
				int.class, null, 10));
		addType(SINGLE_VALUE, NUMERIC, INT64, PG_INT8, new TypeDescription("int8", 1999995, false,
				long.class, null, 19));
		
		// "float" and "float4" share key, oid and class. The second call overwrites the first in
		// typeMap, oidTypeMap and classTypeMap, leaving "float" reachable only by name; "double"
		// and "float8" behave the same way.
		addType(SINGLE_VALUE, NUMERIC, FLOAT, PG_FLOAT4,new TypeDescription("float", 2000006, false,
				float.class, null, 14));
		addType(SINGLE_VALUE, NUMERIC, FLOAT, PG_FLOAT4, new TypeDescription("float4", 2000006,
				false, float.class, null, 14));
		addType(SINGLE_VALUE, NUMERIC, DOUBLE, PG_FLOAT8,new TypeDescription("double", 2000008, false,
				double.class, null, 24));
		addType(SINGLE_VALUE, NUMERIC, DOUBLE, PG_FLOAT8, new TypeDescription("float8", 2000008, false,
				double.class, null, 24));
		
		// The scalar date uses java.sql.Date, while getObject turns java.sql.Date text into the
		// datatypes Date.
		addType(SINGLE_VALUE, DATE_TIME, DATE, PG_DATE, new TypeDescription("date", 2000091, false,
				java.sql.Date.class, null, 13));
		addType(SINGLE_VALUE, DATE_TIME, TIME, PG_TIME, new TypeDescription("time", 2000092, false,
				Time.class, null, 8));
		addType(SINGLE_VALUE, DATE_TIME, TIME_STAMP, PG_TIMESTAMP, new TypeDescription("timestamp", 2000093,
				false, Timestamp.class, null, 22));
		// "varstring" and "text" have different keys and names but share oid 2000012, which ends
		// up naming "text".
		addType(SINGLE_VALUE, STRING, VARSTRING, PG_TEXT, new TypeDescription("varstring", 2000012, false,
				String.class, null, Integer.MAX_VALUE));
		addType(SINGLE_VALUE, STRING, "text", PG_TEXT, new TypeDescription("text", 2000012, false,
				String.class, null, Integer.MAX_VALUE));
		
		
		// Runs after every addType so the indexes see the final list; within it, later entries
		// overwrite earlier ones with the same name, oid or class.
		for (TypeDescription typeDescription : typeList) {
			nameTypeMap.put(typeDescription.name, typeDescription);
			oidTypeMap.put(typeDescription.oid, typeDescription);
			// Skips array descriptions, whose typeClass is always null.
			if (typeDescription.typeClass!=null){
				classTypeMap.put(typeDescription.typeClass, typeDescription);
			}
		}
	}

	
	/**
	 * True only for scalars whose class is a Java primitive, e.g. 2000004 (int) but not 1000018
	 * (UInt8). Array oids give false because their typeClass is null, and unknown oids throw
	 * NullPointerException.
	 */
	public static boolean isPrimitiveType(int oid){
		TypeDescription desc = oidTypeMap.get(oid);
		return desc.typeClass != null && desc.typeClass.isPrimitive();
	}
	
	/**
	 * A live view of the static oid map with one entry per distinct oid, so "float" and "double"
	 * do not appear; removing through it removes from the registry.
	 */
	public static Collection<TypeDescription> getTypes() {
		return oidTypeMap.values();
	}
	
	public static boolean hasType(int oid) {
		return oidTypeMap.containsKey(oid);
	}

	/**
	 * Returns the name of the last description registered under the oid; unknown oids throw
	 * NullPointerException.
	 */
	public static String getType(int oid) {
		return oidTypeMap.get(oid).name;
	}

	/**
	 * String.valueOf turns null into "null", which no description is named, so a null name gives
	 * false rather than throwing.
	 */
	public static boolean hasType(String name) {
		return nameTypeMap.containsKey(String.valueOf(name).toLowerCase());
	}

	/**
	 * Same lower-cased lookup as hasType(String), but an unknown name throws NullPointerException
	 * when oid is read.
	 */
	public static Integer getType(String name) {
		return nameTypeMap.get(String.valueOf(name).toLowerCase()).oid;
	}

	public static boolean isArray(int type) {
		return oidTypeMap.containsKey(type) && oidTypeMap.get(type).isArray;
	}

	/**
	 * A class-based element is mapped through classTypeMap and an oid-based one is returned as
	 * stored: 1040011 gives 2000008 via double.class, and 1020011 gives 1040011. Scalars have
	 * neither, so unboxing the null arrayBaseTypeOid throws NullPointerException.
	 */
	public static int getArrayBaseType(int type) {
		Class<?> arrayBaseType = oidTypeMap.get(type).arrayBaseType;
		if (arrayBaseType == null){
			return oidTypeMap.get(type).arrayBaseTypeOid;
		}else{
			return classTypeMap.get(arrayBaseType).oid;			
		}
	}

	/**
	 * Builds an Object[count] from entries index to index+count-1, converting each by the oid's
	 * description: scalars become single objects, and bracketed array text becomes a List. If
	 * index is past the end, the array comes back all null. With count 1 and a null value, null
	 * itself is returned instead of a one-slot array.
	 */
	public static Object createArray(int type, List input, int index, int count) {
		Object[] array = new Object[count];
		if (!isArray(type)) {
			Class<?> pgClass = oidTypeMap.get(type).typeClass;
			
			if (index < input.size()) {
				for (int i = 0; i < count; i++) {
					try {
						Object obj = null;
						// Objects.toString keeps a null element null instead of turning it into
						// "null", so the test below catches it.
						String v = Objects.toString(input.get(i + index), null);
						// Trimmed before comparing, so " <NULL> " also counts as null.
						if (v == null || NULL.equals(v.trim())) {
							if (count == 1)
								return null;
						} else {
							// Example: for oid 2000004 and " 42 ", getObject receives int.class
							// and "42".
							obj = getObject(pgClass, v.trim());
						}
						array[i] = obj;
					}
					catch (Exception e) {
						// Conversion errors, and bounds errors from input.get when index+count
						// exceeds the list, leave as an unchecked RuntimeException wrapping the
						// cause.
						throw new RuntimeException(e);
					}
				}
			}

		} 
		else {
			if (index < input.size()) {
				for (int i = 0; i < count; i++) {
					try {
						Object obj = null;
						// String.valueOf turns a null element into the text "null", which fails
						// the bracket test and leaves the slot null.
						String v = String.valueOf(input.get(i + index));
						// Array values must look like "[...]". Unlike the scalar branch, the NULL
						// check is on the untrimmed text. Text shorter than two characters, such as the
						// empty string, leaves the slot null.
						if (v == null || NULL.equals(v) || !(v.length() > 1)
                                || v.charAt(0) != '[' || v.charAt(v.length() - 1) != ']') {
							if (count == 1)
								return null;
						} else {
							Class<?> arrayBaseClass = oidTypeMap.get(type).arrayBaseType;
							v = v.substring(1, v.length() - 1);
							// "[]" leaves the inner text empty, so the slot stays null rather than
							// holding an empty list.
							if (v.length() > 0) {
								// A plain split, so elements cannot contain commas, and trailing
								// empty pieces are dropped: "[1,2,]" gives two elements, while
								// "[1,,2]" passes "" to getObject. For 1040004, "[1, <NULL>, 3]"
								// becomes a list of 1, null and 3.
								String[] values = v.split(",");
								List sublist = new ArrayList();
								for (String s : values) {
									if (NULL.equals(s.trim())) {
										sublist.add(null);
									} else {
										sublist.add(getObject(arrayBaseClass, s.trim()));
									}
								}
								// The slot holds an ArrayList, not a Java array.
								obj = sublist;
							}
						}
						array[i] = obj;
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			}
		}

		return array;
	}

	/**
	 * Checks PGobject subclasses first, then the primitives and java.sql.Date by identity; any
	 * other class ends in a RuntimeException naming it.
	 */
	private static Object getObject(Class<?> pgClass, String v) throws InstantiationException, IllegalAccessException, SQLException {
		Object obj;
		if (PGobject.class.isAssignableFrom(pgClass)) {
			// Needs an accessible no-argument constructor; failures surface as
			// InstantiationException or IllegalAccessException, which createArray wraps.
			obj = pgClass.newInstance();
			((PGobject) obj).setValue(v);
		} else if (int.class == pgClass) {			
			obj = AbstractJdbc2ResultSet.toInt(v);
		} else if (byte.class == pgClass) {
			// Byte.valueOf and Short.valueOf throw NumberFormatException for text outside their
			// range, e.g. "300" for byte.
			obj = Byte.valueOf(v);
		} else if (char.class == pgClass) {
			// Takes only the first character; empty text throws StringIndexOutOfBoundsException.
			obj = v.charAt(0);
		} else if (short.class == pgClass) {
			obj = Short.valueOf(v);
		} else if (long.class == pgClass) {
			obj = AbstractJdbc2ResultSet.toLong(v);
		}
		else if (double.class == pgClass) {
			obj = AbstractJdbc2ResultSet.toDouble(v);
		}
		else if (float.class == pgClass) {
			obj = AbstractJdbc2ResultSet.toFloat(v);
		}		
		else if (java.sql.Date.class == pgClass) {
			// Date here is the imported datatypes Date, so a java.sql.Date class yields that type,
			// built from the text.
			obj = new Date(v);
		} else {
			throw new RuntimeException("Unsupported Type: "+pgClass);
		}
		return obj;
	}
}
