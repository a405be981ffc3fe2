/*
 * Carries a numeric code and message from an API response, and groups nested interfaces that each
 * map one table's column names to their positions. Each interface fills an insertion-ordered map
 * during class initialization and then builds columnNames from its keys. A name's array position
 * therefore equals its mapped index only while the puts stay in ascending order. Callers can use
 * indexByName to find a position by name and columnNames to get every name in that same order.
 */
package app.driver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class ApiResult{
    private String message;
    private int code;

    /**
     * Leaves message null and code 0; in the shown code only the two-argument constructor ever
     * assigns these fields.
     */
    public ApiResult(){

    }

    public final String getMessage(){ return message; }

    public final int getCode(){ return code;}

    public ApiResult(int code, String message){
        this.message = message;
        this.code = code;
    }

    // Each of the interfaces below maps table column names to their index; columnNames lists them in that order.

    public interface JobColumns {
        /**
         * Double-brace initialization: an anonymous LinkedHashMap subclass whose instance
         * initializer runs these puts before the map is assigned. As an interface field it is
         * implicitly public, static and final, but the map itself stays mutable, so a later put or
         * remove also changes lookups. The values are never checked, so a put inserted out of
         * sequence would make columnNames disagree with the indices.
         */
        LinkedHashMap<String, Integer> indexByName = new LinkedHashMap<String, Integer>() {
            {
                // A repeated key here would replace the earlier value but keep its first position,
                // leaving one fewer name than puts.
                put("id",0);
                put("order_no",1);
                put("job_date_time",2);
                put("customer_name",3);
                put("customer_phone",4);
                put("customer_email",5);
                put("estimate_price",6);
                put("estimate_distance",7);
                put("job_type",8);
                put("job_status",9);
                put("read",10);
                put("assign_type",11);
                put("is_multi_destination",12);
                put("payment_type",13);
                put("driver_tip",14);
                put("customer_price",15);
                put("income",16);
                put("distance",17);
                put("number_of_bookings",18);
                put("time_start", 19);
                put("driver_paid_in_cash",20);
                put("driver_paid_in_credit",21);
                put("route_polyline",22);
                put("status_booking",23);
                put("bookable_type",24);
            }
        };

        /**
         * Must stay below indexByName, because interface fields initialize in textual order.
         * Declared above it, buildColumnNames would run while indexByName is still null and throw
         * NullPointerException. With the puts above it holds 25 names, from id at 0 to
         * bookable_type at 24.
         */
        public static final String[] columnNames = buildColumnNames();

        /**
         * Copies the map's keys, in insertion order, into a new array each time it is called. The
         * columnNames field keeps only the array made at initialization.
         */
        static String[] buildColumnNames() {
            List<String> columnNameList = new ArrayList<String>(indexByName.keySet());
            return columnNameList.toArray(new String[columnNameList.size()]);
        }
    }

    public interface BidColumns {
        /**
         * Ten columns, from id at 0 to participant_id at 9. Names shared with other tables can sit
         * at other positions, for example time_start is 4 here but 19 in JobColumns.
         */
        LinkedHashMap<String, Integer> indexByName = new LinkedHashMap<String, Integer>() {
            {
                put("id", 0);
                put("job_id", 1);
                put("bid_time", 2);
                put("delivered_time", 3);
                put("time_start", 4);
                put("time_end", 5);
                put("waiting_time", 6);
                put("bid_status", 7);
                put("bid_version", 8);
                put("participant_id", 9);

            }
        };

        public static final String[] columnNames = buildColumnNames();

        static String[] buildColumnNames() {
            List<String> columnNameList = new ArrayList<String>(indexByName.keySet());
            return columnNameList.toArray(new String[columnNameList.size()]);
        }
    }

    public interface OrderAddressColumns {
        /**
         * 29 columns, from id at 0 to merchant_id at 28. item_name is 18 here but 4 in
         * ItemColumns, so an index is only valid with the interface it came from.
         */
        LinkedHashMap<String, Integer> indexByName = new LinkedHashMap<String, Integer>() {
            {
                put("id", 0);
                put("job_id", 1);
                put("origin_name", 2);
                put("origin_address", 3);
                put("origin_lat", 4);
                put("origin_lon", 5);
                put("origin_note", 6);
                put("destination_name", 7);
                put("destination_address", 8);
                put("destination_lat", 9);
                put("destination_lon", 10);
                put("destination_note", 11);
                put("detail_address", 12);
                put("distance", 13);
                put("price", 14);
                put("service_type", 15);
                put("received_by", 16);
                put("address_booking_status", 17);
                put("item_name",18);
                put("image_url",19);
                put("item_price",20);
                put("origin_contact_name", 21);
                put("origin_contact_phone", 22);
                put("destination_contact_name", 23);
                put("destination_contact_phone", 24);
                put("is_exist",25);
                put("shopping_actual_price",26);
                put("merchant_phone", 27);
                put("merchant_id", 28);

            }
        };

        public static final String[] columnNames = buildColumnNames();

        static String[] buildColumnNames() {
            List<String> columnNameList = new ArrayList<String>(indexByName.keySet());
            return columnNameList.toArray(new String[columnNameList.size()]);
        }

    }

    public interface ItemColumns {
        /**
         * Nine columns, from id at 0 to price at 8, giving a nine-element columnNames.
         */
        LinkedHashMap<String, Integer> indexByName = new LinkedHashMap<String, Integer>() {
            {
                put("id", 0);
                put("job_id", 1);
                put("address_id", 2);
                put("item_id", 3);
                put("item_name", 4);
                put("quantity", 5);
                put("notes", 6);
                put("image_url", 7);
                put("price", 8);

            }
        };

        public static final String[] columnNames = buildColumnNames();

        static String[] buildColumnNames() {
            List<String> columnNameList = new ArrayList<String>(indexByName.keySet());
            return columnNameList.toArray(new String[columnNameList.size()]);
        }
    }

    public interface KeyValueColumns {
        /**
         * Three columns: id at 0, name at 1 and value at 2.
         */
        LinkedHashMap<String, Integer> indexByName = new LinkedHashMap<String, Integer>() {
            {
                put("id", 0);
                put("name", 1);
                put("value", 2);

            }
        };

        public static final String[] columnNames = buildColumnNames();

        static String[] buildColumnNames() {
            List<String> columnNameList = new ArrayList<String>(indexByName.keySet());
            return columnNameList.toArray(new String[columnNameList.size()]);
        }
    }

    public interface BookingColumns {
        /**
         * Eight columns, from id at 0 to cash_received_status at 7.
         */
        LinkedHashMap<String, Integer> indexByName = new LinkedHashMap<String, Integer>() {
            {
                put("id", 0);
                put("booking_order_number", 1);
                put("status", 2);
                put("item_name", 3);
                put("item_size", 4);
                put("payment_method", 5);
                put("notes", 6);
                put("cash_received_status", 7);

            }
        };

        public static final String[] columnNames = buildColumnNames();

        static String[] buildColumnNames() {
            List<String> columnNameList = new ArrayList<String>(indexByName.keySet());
            return columnNameList.toArray(new String[columnNameList.size()]);
        }
    }

    public interface AddressColumns {

        /**
         * Eight columns, from id at 0 to bookable_type at 7. Unlike OrderAddressColumns, each row
         * holds a single latitude and longitude pair.
         */
        LinkedHashMap<String, Integer> indexByName = new LinkedHashMap<String, Integer>() {
            {
                put("id", 0);
                put("job_id", 1);
                put("booking_id", 2);
                put("type", 3);
                put("latitude", 4);
                put("longitude", 5);
                put("address",6);
                put("bookable_type", 7);

            }
        };

        public static final String[] columnNames = buildColumnNames();

        static String[] buildColumnNames() {
            List<String> columnNameList = new ArrayList<String>(indexByName.keySet());
            return columnNameList.toArray(new String[columnNameList.size()]);
        }

    }

    public interface MessageColumns {

        /**
         * Three columns, id at 0, message_id at 1 and message at 2.
         */
        LinkedHashMap<String, Integer> indexByName = new LinkedHashMap<String, Integer>() {
            {
                put("id", 0);
                put("message_id", 1);
                put("message", 2);
            }
        };

        public static final String[] columnNames = buildColumnNames();

        static String[] buildColumnNames() {
            List<String> columnNameList = new ArrayList<String>(indexByName.keySet());
            return columnNameList.toArray(new String[columnNameList.size()]);
        }
    }
}
