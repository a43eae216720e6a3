/*
 * Turns loosely typed values into booleans, numbers and rounded text, and runs arithmetic,
 * trigonometry, regex extraction and distance on them. Two styles sit side by side. The methods
 * that take a Context and a JSONObject read their operands through PropertyManager.get with a
 * listener and write the result back through PropertyManager.set. The methods that take plain
 * objects return a value directly. Parse failures never escape: the value-returning methods fall
 * back to their input or a default, and the property-based ones leave the target property
 * untouched.
 */
package com.ralrorio.baseproject.util;

import android.content.Context;

import com.ralrorio.baseproject.app.data.PropertyManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ObjectUtil {
	
	/**
	 * Converts a String into the type it looks like, trying in this order: exact "true" or "false"
	 * gives a Boolean; text wrapped in double quotes loses one quote at each end and stays text;
	 * then an int; then a double. So "42" gives Integer 42, and "2147483648", which overflows int,
	 * gives a Double. Only text that fails every step has \@ turned into @, so a quoted value
	 * keeps its backslash. Non-String values pass through unchanged.
	 */
	public static Object fixObjectType(Object value) {
		if(value instanceof String) {
			if(((String)value).equals("true"))
				return true;
			else if(((String)value).equals("false"))
				return false;
			else if(((String)value).startsWith("\"") && ((String)value).endsWith("\"")) {
				return ((String)value).substring(1, ((String)value).length()-1);
			}
			try {
				return Integer.parseInt((String)value);
			}catch(Exception ex) {
				try{
					return Double.parseDouble((String)value);
				}catch(Exception ex2) {
					value = ((String)value).replace("\\@", "@");
				}
			}
		}
		return value;
	}
	
	/**
	 * Parses the value's text as an int. Null, decimal text such as "4.0" and out-of-range text
	 * all give defaultValue.
	 */
	public static int objectToInteger(Object value, int defaultValue) {
		try{
			return Integer.parseInt(value.toString());
		}catch(Exception ex){
			return defaultValue;
		}
	}

	/**
	 * Returns the number as text, rounded half-up to the given number of places, with a negative
	 * count treated as 0. For example ("3.14159", 2) gives "3.14" and ("2.5", 0) gives "3". Null
	 * or unparsable input returns defaultValue as text, such as "0".
	 */
	public static String objectToDouble(Object value, int decimals, int defaultValue) {
		try{
			double d = Double.parseDouble(value.toString());
			if(decimals < 0) 
				decimals = 0;
			// BigDecimal.valueOf works from the double's shortest decimal text, so 2.675 rounds to
			// 2.68 at two places instead of following the binary value just below it.
			BigDecimal bd = BigDecimal.valueOf(d);
			bd = bd.setScale(decimals, RoundingMode.HALF_UP);
			return bd.toString();
		}catch(Exception ex) {
			return ""+defaultValue;
		}
	}
	
	/**
	 * Reads the property named by "what", finds matches of the "expression" pattern in its text,
	 * and stores the whole match at position "index" (0-based, default 0) into the property named
	 * by "into". With "a1b22c333", expression \d+ and index 1, the stored value is "22"; with
	 * index 3 there is no such match, so "into" is set to null. If any of the three keys is
	 * absent, nothing happens.
	 */
	public static void regex(Context context, JSONObject function){
		if(function.has("what") && function.has("expression") && function.has("into")){
			PropertyManager.PropertyListener listener = new PropertyManager.PropertyListener() {
						
				public void onPropertyReady(String propName, Object propValue) {
					try{
						// A null value, or one whose text is "null", leaves "into" untouched
						// instead of clearing it.
						if(propValue == null || propValue.toString().equals("null")) return;
						
						String value = propValue.toString();
						if(value != null){
							int index = function.optInt("index", 0);
							Matcher m = Pattern.compile(function.optString("expression", ""))
								      .matcher(value);
							int i = 0;
							// i counts the matches seen so far; the first time it equals index,
							// that match is stored and the callback ends.
							while(m.find()){
								if(i == index){
									PropertyManager.set(function.getString("into"), m.group(0));
									return;
								}
								i++;
							}
							PropertyManager.set(function.getString("into"), null);
							return;
						}
					}catch(Exception ex){ ex.printStackTrace(); }
				}
			};
			try{
				PropertyManager.get(function.getString("what"), context, listener, "what");
			}catch(Exception ex){ ex.printStackTrace(); }
		}
	}
	
	/**
	 * Multiplies the property named by "what" by the one named by "by" and writes the product back
	 * over "what". Both values reach the same listener. get is called with the tags "what" and
	 * "by", the same names the listener compares propName with, so each operand lands in its own
	 * field. Each call builds a new listener, so operands from different calls never mix.
	 */
	public static void multiply(Context context, JSONObject function){
		if(function.has("what") && function.has("by")){
			PropertyManager.PropertyListener listener = new PropertyManager.PropertyListener() {
			    Object what, by;
						
				public void onPropertyReady(String propName, Object propValue) {
					// Null or "null" operands are ignored, so the listener computes only once both
					// fields hold a real value.
					if(propValue == null || propValue.toString().equals("null")) return;
					if(propName.equals("what")) this.what = propValue;
					else if(propName.equals("by")) this.by = propValue;
					if(this.what == null || this.by == null) return;
					try{
						Double res = Double.parseDouble(this.what.toString()) * Double.parseDouble(this.by.toString());
						// A result with no fractional part is stored as a Long, otherwise as a
						// Double: 2.5 by 4 stores 10, and 2.5 by 3 stores 7.5.
						if(res % 1 == 0)
							PropertyManager.set(function.getString("what"), new Long(res.longValue()));
						else
							PropertyManager.set(function.getString("what"), res);
					}catch(Exception ex){ ex.printStackTrace(); }
				}
			};
			try{
				PropertyManager.get(function.getString("what"), context, listener, "what");
				PropertyManager.get(function.getString("by"), context, listener, "by");
			}catch(Exception ex){ ex.printStackTrace(); }
		}
	}		

	/**
	 * Same flow as the multiply above, but divides "what" by "by" and stores the quotient over
	 * "what". So 9 by 3 stores Long 3, and 7 by 2 stores 3.5.
	 */
	public static void divide(Context context, JSONObject function){
		if(function.has("what") && function.has("by")){
			PropertyManager.PropertyListener listener = new PropertyManager.PropertyListener() {
			    Object what, by;
						
				public void onPropertyReady(String propName, Object propValue) {
					if(propValue == null || propValue.toString().equals("null")) return;
					if(propName.equals("what")) this.what = propValue;
					else if(propName.equals("by")) this.by = propValue;
					if(this.what == null || this.by == null) return;
					try{
						Double res = Double.parseDouble(this.what.toString()) / Double.parseDouble(this.by.toString());
						// Dividing by zero gives Infinity or NaN, and its remainder by 1 is NaN,
						// so such results are stored as a Double, not a Long.
						if(res % 1 == 0)
							PropertyManager.set(function.getString("what"), new Long(res.longValue()));
						else
							PropertyManager.set(function.getString("what"), res);
					}catch(Exception ex){ ex.printStackTrace(); }
				}
			};
			try{
				PropertyManager.get(function.getString("what"), context, listener, "what");
				PropertyManager.get(function.getString("by"), context, listener, "by");
			}catch(Exception ex){ ex.printStackTrace(); }
		}
	}	

	/**
	 * Same flow, adding "by" to "what" and storing the sum over "what". So 3 plus 1.5 stores 4.5,
	 * and 3 plus 2 stores Long 5.
	 */
	public static void increase(Context context, JSONObject function){
		if(function.has("what") && function.has("by")){
			PropertyManager.PropertyListener listener = new PropertyManager.PropertyListener() {
			    Object what, by;
						
				public void onPropertyReady(String propName, Object propValue) {
					if(propValue == null || propValue.toString().equals("null")) return;
					if(propName.equals("what")) this.what = propValue;
					else if(propName.equals("by")) this.by = propValue;
					if(this.what == null || this.by == null) return;
					try{
						Double res = Double.parseDouble(this.what.toString()) + Double.parseDouble(this.by.toString());
						if(res % 1 == 0)
							PropertyManager.set(function.getString("what"), new Long(res.longValue()));
						else
							PropertyManager.set(function.getString("what"), res);
					}catch(Exception ex){ ex.printStackTrace(); }
				}
			};
			try{
				PropertyManager.get(function.getString("what"), context, listener, "what");
				PropertyManager.get(function.getString("by"), context, listener, "by");
			}catch(Exception ex){ ex.printStackTrace(); }
		}
	}	

	/**
	 * Same flow, subtracting "by" from "what" and storing the difference over "what". So 5 minus 2
	 * stores Long 3, and 5 minus 0.5 stores 4.5.
	 */
	public static void reduce(Context context, JSONObject function){
		if(function.has("what") && function.has("by")){
			PropertyManager.PropertyListener listener = new PropertyManager.PropertyListener() {
			    Object what, by;
						
				public void onPropertyReady(String propName, Object propValue) {
					if(propValue == null || propValue.toString().equals("null")) return;
					if(propName.equals("what")) this.what = propValue;
					else if(propName.equals("by")) this.by = propValue;
					if(this.what == null || this.by == null) return;
					try{
						Double res = Double.parseDouble(this.what.toString()) - Double.parseDouble(this.by.toString());
						if(res % 1 == 0)
							PropertyManager.set(function.getString("what"), new Long(res.longValue()));
						else
							PropertyManager.set(function.getString("what"), res);
					}catch(Exception ex){ ex.printStackTrace(); }
				}
			};
			try{
				PropertyManager.get(function.getString("what"), context, listener, "what");
				PropertyManager.get(function.getString("by"), context, listener, "by");
			}catch(Exception ex){ ex.printStackTrace(); }
		}
	}	

	/**
	 * Rounds the property named by "what" half-up to the number of places held in the property
	 * named by "decimals", and writes the result over "what". Both values are collected through
	 * one listener, as in the arithmetic methods.
	 */
	public static void round(Context context, JSONObject function){
		if(function.has("what") && function.has("decimals")){
			PropertyManager.PropertyListener listener = new PropertyManager.PropertyListener() {
			    Object what, decimals;
						
				public void onPropertyReady(String propName, Object propValue) {
					if(propValue == null || propValue.toString().equals("null")) return;
					if(propName.equals("what")) this.what = propValue;
					else if(propName.equals("decimals")) this.decimals = propValue;
					if(this.what == null || this.decimals == null) return;
					try{
						int d = Integer.parseInt(this.decimals.toString());
						// A negative place count is clamped to 0, so it rounds to a whole number
						// rather than to tens or hundreds.
						if(d < 0) d = 0;
						// Parsing the text straight into a BigDecimal avoids double error before
						// rounding. Text that is not a plain number throws, and nothing is stored.
						BigDecimal bd = new BigDecimal(this.what.toString());
						bd = bd.setScale(d, RoundingMode.HALF_UP);
						// With 0 places the BigDecimal itself is stored, so 2.5 becomes 3.
						// Otherwise its double is stored, so 3.14159 at 2 places stores 3.14.
						if(d == 0)
							PropertyManager.set(function.getString("what"), bd);
						else
							PropertyManager.set(function.getString("what"), bd.doubleValue());
					}catch(Exception ex){ ex.printStackTrace(); }
				}
			};
			try{
				PropertyManager.get(function.getString("what"), context, listener, "what");
				PropertyManager.get(function.getString("decimals"), context, listener, "decimals");
			}catch(Exception ex){ ex.printStackTrace(); }
		}
	}
	
	/**
	 * Writes a number without exponent notation: a Double that prints as 1.0E10 comes out as
	 * "10000000000". Null or non-numeric input returns defaultValue.
	 */
	public static String numberToString(Object d, String defaultValue){
		String res = defaultValue;
		try{
			BigDecimal bd = new BigDecimal(d.toString());
			res = bd.toPlainString();
		}catch(Exception ex){}
		return res;
	}
	
	/**
	 * Rounds value1 half-up to the given number of places, and returns the input unchanged if
	 * either argument fails to parse. Unlike the property version, a negative count is not
	 * clamped: "-1" turns 1234 into 1230.0. Zero places gives an Integer (2.5 gives 3); any other
	 * count gives a Double.
	 */
	public static Object round(Object value1, String decimals){
		Object res = value1;
		try{
			// A leading "(" marks a wrapped argument, so one character is dropped from each end:
			// "(2)" becomes "2".
			if(decimals.startsWith("(")) decimals = decimals.substring(1, decimals.length()-1);
			int d = Integer.parseInt(decimals);
			BigDecimal bd = new BigDecimal(value1.toString());
			bd = bd.setScale(d, RoundingMode.HALF_UP);
			if(d == 0)
				res = bd.intValue();
			else
				res = bd.doubleValue();
		}catch(Exception ex){}
		return res;
	}
	
	/**
	 * Adds value2 to value1 and returns a Double; sum(2, "(3)") gives 5.0. value1 may be a Number
	 * or numeric text. Any other type, or any parse failure, returns value1 unchanged. The
	 * arithmetic methods below follow the same pattern.
	 */
	public static Object sum(Object value1, String value2){
		Object res = value1;
		try{
			if(value2.startsWith("(")) value2 = value2.substring(1, value2.length()-1);
			if(value1 instanceof Number)
				res = ((Number)value1).doubleValue() + Double.parseDouble(value2);
			else if (value1 instanceof String)
				res = Double.parseDouble(((String)value1))+Double.parseDouble(value2);
		}catch(Exception ex){}
		return res;
	}
	
	public static Object substract(Object value1, String value2){
		Object res = value1;
		try{
			if(value2.startsWith("(")) value2 = value2.substring(1, value2.length()-1);
			if(value1 instanceof Number)
				res = ((Number)value1).doubleValue() - Double.parseDouble(value2);
			else if (value1 instanceof String)
				res = Double.parseDouble(((String)value1))-Double.parseDouble(value2);
		}catch(Exception ex){}
		return res;
	}
	
	public static Object multiply(Object value1, String value2){
		Object res = value1;
		try{
			if(value2.startsWith("(")) value2 = value2.substring(1, value2.length()-1);
			if(value1 instanceof Number)
				res = ((Number)value1).doubleValue() * Double.parseDouble(value2);
			else if (value1 instanceof String)
				res = Double.parseDouble(((String)value1))*Double.parseDouble(value2);
		}catch(Exception ex){}
		return res;
	}
	
	/**
	 * Division by zero gives Infinity or NaN rather than an exception, so that value is returned
	 * instead of value1.
	 */
	public static Object divide(Object value1, String value2){
		Object res = value1;
		try{
			if(value2.startsWith("(")) value2 = value2.substring(1, value2.length()-1);
			if(value1 instanceof Number)
				res = ((Number)value1).doubleValue() / Double.parseDouble(value2);
			else if (value1 instanceof String)
				res = Double.parseDouble(((String)value1))/Double.parseDouble(value2);
		}catch(Exception ex){}
		return res;
	}
	
	/**
	 * Works like Java's % on doubles, so the sign follows value1: -7 and "3" give -1.0.
	 */
	public static Object rest(Object value1, String value2){
		Object res = value1;
		try{
			if(value2.startsWith("(")) value2 = value2.substring(1, value2.length()-1);
			if(value1 instanceof Number)
				res = ((Number)value1).doubleValue() % Double.parseDouble(value2);
			else if (value1 instanceof String)
				res = Double.parseDouble(((String)value1))%Double.parseDouble(value2);
		}catch(Exception ex){}
		return res;
	}
	
	/**
	 * Returns value2 percent of value1: 200 and "15" give 30.0.
	 */
	public static Object percent(Object value1, String value2){
		Object res = value1;
		try{
			if(value2.startsWith("(")) value2 = value2.substring(1, value2.length()-1);
			if(value1 instanceof Number)
				res = (((Number)value1).doubleValue() * Double.parseDouble(value2))/100;
			else if (value1 instanceof String)
				res = (Double.parseDouble(((String)value1))*Double.parseDouble(value2))/100;
		}catch(Exception ex){}
		return res;
	}
	
	/**
	 * Raises value1 to the power value2: 2 and "(10)" give 1024.0.
	 */
	public static Object exp(Object value1, String value2){
		Object res = value1;
		try{
			if(value2.startsWith("(")) value2 = value2.substring(1, value2.length()-1);
			if(value1 instanceof Number)
				res = java.lang.Math.pow(((Number)value1).doubleValue(), Double.parseDouble(value2));
			else if (value1 instanceof String)
				res = java.lang.Math.pow(Double.parseDouble(((String)value1)), Double.parseDouble(value2));
		}catch(Exception ex){}
		return res;
	}
	
	/**
	 * Has no second argument, so no bracket stripping happens; -3 and "-3" both give 3.0.
	 */
	public static Object abs(Object value1){
		Object res = value1;
		try{
			if(value1 instanceof Number)
				res = java.lang.Math.abs(((Number)value1).doubleValue());
			else if (value1 instanceof String)
				res = java.lang.Math.abs(Double.parseDouble(((String)value1)));
		}catch(Exception ex){}
		return res;
	}
	
	/**
	 * Unlike the arithmetic methods, the trigonometric and square-root methods return def, not
	 * value1, for an unsupported type or unparsable text. Angles are in radians.
	 */
	public static Object sin(Object value1, Number def){
		Object res = def;
		try{
			if(value1 instanceof Number)
				res = java.lang.Math.sin(((Number)value1).doubleValue());
			else if (value1 instanceof String)
				res = java.lang.Math.sin(Double.parseDouble(((String)value1)));
		}catch(Exception ex){}
		return res;
	}
	
	/**
	 * Inputs outside -1 to 1 give NaN rather than def, because Math.asin returns NaN there instead
	 * of throwing.
	 */
	public static Object asin(Object value1, Number def){
		Object res = def;
		try{
			if(value1 instanceof Number)
				res = java.lang.Math.asin(((Number)value1).doubleValue());
			else if (value1 instanceof String)
				res = java.lang.Math.asin(Double.parseDouble(((String)value1)));
		}catch(Exception ex){}
		return res;
	}

	public static Object cos(Object value1, Number def){
		Object res = def;
		try{
			if(value1 instanceof Number)
				res = java.lang.Math.cos(((Number)value1).doubleValue());
			else if (value1 instanceof String)
				res = java.lang.Math.cos(Double.parseDouble(((String)value1)));
		}catch(Exception ex){}
		return res;
	}

	public static Object acos(Object value1, Number def){
		Object res = def;
		try{
			if(value1 instanceof Number)
				res = java.lang.Math.acos(((Number)value1).doubleValue());
			else if (value1 instanceof String)
				res = java.lang.Math.acos(Double.parseDouble(((String)value1)));
		}catch(Exception ex){}
		return res;
	}
	
	public static Object tan(Object value1, Number def){
		Object res = def;
		try{
			if(value1 instanceof Number)
				res = java.lang.Math.tan(((Number)value1).doubleValue());
			else if (value1 instanceof String)
				res = java.lang.Math.tan(Double.parseDouble(((String)value1)));
		}catch(Exception ex){}
		return res;
	}

	public static Object atan(Object value1, Number def){
		Object res = def;
		try{
			if(value1 instanceof Number)
				res = java.lang.Math.atan(((Number)value1).doubleValue());
			else if (value1 instanceof String)
				res = java.lang.Math.atan(Double.parseDouble(((String)value1)));
		}catch(Exception ex){}
		return res;
	}
	
	/**
	 * A negative input gives NaN, not def, because Math.sqrt does not throw.
	 */
	public static Object sqrt(Object value1, Number def){
		Object res = def;
		try{
			if(value1 instanceof Number)
				res = java.lang.Math.sqrt(((Number)value1).doubleValue());
			else if (value1 instanceof String)
				res = java.lang.Math.sqrt(Double.parseDouble(((String)value1)));
		}catch(Exception ex){}
		return res;
	}
	
	/**
	 * Computes the distance between two "lat,lng" pairs given in degrees: the central angle from
	 * the spherical law of cosines, times 6366000. Only coord2 has its brackets stripped. A parse
	 * failure or a missing component prints the error and returns 0, the same result as two
	 * identical points.
	 */
	public static double distance(String coord1, String coord2){
		try{
			if(coord2.startsWith("(")) coord2 = coord2.substring(1, coord2.length()-1);
			String[] arr1 = coord1.split(",");
			String[] arr2 = coord2.split(",");
			// Dividing by 57.29577951 turns degrees into radians for Math.cos and Math.sin. The
			// parsed values are floats, so they carry only about seven significant digits.
			float lat1 = Float.parseFloat(arr1[0].trim())/57.29577951f;
			float lng1 = Float.parseFloat(arr1[1].trim())/57.29577951f;
			float lat2 = Float.parseFloat(arr2[0].trim())/57.29577951f;
			float lng2 = Float.parseFloat(arr2[1].trim())/57.29577951f;
			// Math.min(1, ...) clamps the cosine, which rounding can push just above 1 for very
			// close points; acos would then return NaN.
			return 6366000 *(
					java.lang.Math.acos(java.lang.Math.min(1,
							java.lang.Math.cos(lat1) * 
							java.lang.Math.cos(lng1) * 
							java.lang.Math.cos(lat2) * 
							java.lang.Math.cos(lng2) +
							java.lang.Math.cos(lat1) * 
							java.lang.Math.sin(lng1) * 
							java.lang.Math.cos(lat2) * 
							java.lang.Math.sin(lng2) + 
							java.lang.Math.sin(lat1) * 
							java.lang.Math.sin(lat2)
							))
					);
			
		}catch(Exception ex){ ex.printStackTrace(); }
		return 0;
	}
}
