/*
 * Builds an entity from request parameters, inserts it, and handles GET and POST alike.
 * processRequest checks both redirect targets and loads the class named by the mapping parameter
 * as a BddObject subclass. It then fills each column whose field name matches a parameter through
 * its setter, calls insert and redirects. cast turns each parameter string into the setter's type,
 * as a date, a timestamp, a character, a nested BddObject keyed by its primary key, or a value
 * built by a wrapper's String constructor. Failures are printed and sent to the error link with
 * the message URL-encoded and appended.
 */
package com.ixvitra.servlet;

import com.connection.database.BddObject;
import com.connection.database.Column;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FrontServlet extends HttpServlet{

    /**
     * Keyed by simple type name, so a primitive and its wrapper map to the same class; for
     * example, "int" with "42" gives Integer 42 through the String constructor.
     */
    private static final Map<String, Class<?>> wrapperClassMap = new HashMap<>();

     static {
        wrapperClassMap.put("int", Integer.class);
        wrapperClassMap.put("Integer", Integer.class);
        wrapperClassMap.put("char", Character.class);
        wrapperClassMap.put("Character", Character.class);
        wrapperClassMap.put("boolean", Boolean.class);
        wrapperClassMap.put("Boolean", Boolean.class);
        wrapperClassMap.put("byte", Byte.class);
        wrapperClassMap.put("Byte", Byte.class);
        wrapperClassMap.put("short", Short.class);
        wrapperClassMap.put("Short", Short.class);
        wrapperClassMap.put("long", Long.class);
        wrapperClassMap.put("Long", Long.class);
        wrapperClassMap.put("float", Float.class);
        wrapperClassMap.put("Float", Float.class);
        wrapperClassMap.put("double", Double.class);
        wrapperClassMap.put("Double", Double.class);
        wrapperClassMap.put("String", String.class);
    }

    public void processRequest(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException{

        String link = request.getParameter("redirect");
        String error = request.getParameter("redirect-error");

        // A missing parameter passes, because isLocalLink treats null as an empty relative link.
        // Any link with a scheme or host ends with a 400 before any reflection runs.
        if(!isLocalLink(link) || !isLocalLink(error)){
            response.sendError(HttpServletResponse.SC_BAD_REQUEST);
            return;
        }
    
        try{
            // Loads the class without running static initializers. asSubclass throws
            // ClassCastException, caught below, unless the class extends BddObject, and the class
            // needs a public no-argument constructor.
            Class<?> cls = Class.forName(request.getParameter("mapping"), false, FrontServlet.class.getClassLoader()).asSubclass(BddObject.class);
            BddObject obj = (BddObject) cls.getConstructor().newInstance();
            Column[] fields = obj.getAllColumns().toArray(new Column[0]);

            for(Column field : fields){
                String value = request.getParameter(field.getField().getName());

                if(value != null){
                    Class<?> type = field.getField().getType();

                    //take @Setter if annotation
                    if(field.getField().isAnnotationPresent(Setter.class)){
                        // The annotation's class replaces the field type both for conversion and
                        // as the setter's parameter type.
                        type = field.getField().getAnnotation(Setter.class).value();
                    }

                    Object valueCast = cast( type , value);

                    // The setter name is the field name with its first letter capitalised, so
                    // field price gives setPrice(type); getMethod finds only public methods.
                    Method setter = cls.getMethod("set" + field.getField().getName().substring(0, 1).toUpperCase() + field.getField().getName().substring(1), type);
                    setter.invoke(obj, valueCast);
                }
            }

            //setId to null if not serial
            if(Boolean.FALSE.equals(obj.isSerial())) obj.setId(null);

            // Insert is called with a null connection and an empty column array. Exceptions thrown
            // inside it or a setter arrive wrapped in InvocationTargetException.
            Method insert = cls.getMethod("insert", Connection.class, Column[].class);
            insert.invoke(obj, null, new Column[0]);

            response.sendRedirect(link);

        }
        catch(InvocationTargetException e){
            e.printStackTrace();
            // Reports the wrapped cause's message rather than the wrapper's. String.valueOf turns
            // a null message into the text null, and the encoded text is appended to the error
            // link as it is.
            response.sendRedirect(error + URLEncoder.encode(String.valueOf(e.getCause().getMessage()), StandardCharsets.UTF_8));

        }
        catch(Exception e){
            e.printStackTrace();
            response.sendRedirect(error + URLEncoder.encode(String.valueOf(e.getMessage()), StandardCharsets.UTF_8));
        }

    }

    /**
     * A null value stays null. Branches match on simple name, so both java.util.Date and
     * java.sql.Date reach convertToDate.
     */
    public Object cast(Class<?> type , String value) throws Exception{
        if (value == null) {
            return null;
        } 
        else{
            if(type.getSimpleName().equals("Date")){
                return convertToDate(value , type);
            }
            else if(type.getSimpleName().equals("Timestamp")){
                return convertToTimestamp(value);
            }
            else if(type == char.class || type == Character.class){
                return value.charAt(0);
            }
            else if(isBddObjectType(type)){
                return convertToBddObject(type , value);
            } 
            else{
                return wrapperClassMap.get(type.getSimpleName()).getConstructor(String.class).newInstance(value);
            }
        }
    }

    /**
     * Sets only the primary key, converted recursively by cast. For example, 7 for an Integer key
     * gives an instance whose key is 7 and whose other fields keep their constructor values.
     */
    public BddObject convertToBddObject(Class<?> type, String value) throws Exception {
        BddObject object = (BddObject) type.getConstructor().newInstance();
        Column primaryKey = object.getFieldPrimaryKey();
        Method setter = object.getClass().getMethod("set" + primaryKey.getField().getName().substring(0, 1).toUpperCase() + primaryKey.getField().getName().substring(1) , primaryKey.getField().getType());
        setter.invoke(object, cast(primaryKey.getField().getType(), value));
        return object;
    }

    /**
     * Every T becomes a comma to fit the pattern, so yyyy-MM-ddTHH:mm is accepted; parse ignores
     * any text after the minutes.
     */
    public Object convertToTimestamp(String dateFormat) throws ParseException {
        dateFormat = dateFormat.replace("T", ",");
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd,HH:mm");
        Date date = formatter.parse(dateFormat);
        return new java.sql.Timestamp(date.getTime());
    }

    /**
     * Returns the parsed java.util.Date when the target can hold it. It returns a java.sql.Date
     * with the same milliseconds when that is the target, and null for any other type.
     */
    public Object convertToDate(String dateFormat, Class<?> type) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = sdf.parse(dateFormat);

        if (type.isAssignableFrom(Date.class)) return date;
        else if (type.isAssignableFrom(java.sql.Date.class)) return new java.sql.Date(date.getTime());
        else return null;
    }

    /**
     * Only a link within this site, with no scheme and no host, is followed; null is left as it is.
     */
    public static boolean isLocalLink(String link) {
        try{
            // An empty URI has no scheme and no authority, so null is accepted. A link such as
            // //host/path has an authority and is refused, and unparsable text returns false.
            URI uri = new URI((link == null) ? "" : link);
            return uri.getScheme() == null && uri.getRawAuthority() == null;
        }
        catch(URISyntaxException e){
            return false;
        }
    }

    public static boolean isBddObjectType(Class<?> c) {
        return BddObject.class.isAssignableFrom(c);
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException{
        processRequest(request, response);
    }

    public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException{
        processRequest(request, response);
    }
}
