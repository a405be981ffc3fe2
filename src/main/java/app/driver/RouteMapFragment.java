/*
 * Draws a job's route on a Google map: a blue polyline decoded from an encoded polyline string, an
 * origin marker A and a destination marker B. The camera is centred on the origin. Either show
 * method stores the map, the marker options and the added markers in fields. updateMarkersForState
 * later re-colours the markers from those fields for the driver's state, so a show method must run
 * first. Without one, it has no options to redraw from. Nothing is drawn unless fine or coarse
 * location permission is granted.
 */
package app.driver;

import android.Manifest;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.common.activity.job.CustomerPickUpActivity;
import com.allatec.gojek.driver.model.vo.AddressBookingVO;

import java.util.List;

public class RouteMapFragment extends MapFragment {
    private MarkerOptions originOptions;
    private MarkerOptions destinationOptions;
    private Marker originMarker;
    private Marker destinationMarker;
    private GoogleMap map;

    /**
     * Coordinates come from the booking's numeric getters, and the origin doubles as the camera
     * target.
     */
    public final void showBookingRoute(CustomerPickUpActivity paramCustomerPickUpActivity, GoogleMap paramGoogleMap, String polylines, AddressBookingVO addressBookingVO){
        this.map = paramGoogleMap;
        // Zero is PackageManager.PERMISSION_GRANTED, so the method stops only when both
        // permissions are missing. setMyLocationEnabled would throw a SecurityException without
        // one of them. The map field is already set at this point.
        if ((ActivityCompat.checkSelfPermission(paramCustomerPickUpActivity, "android.permission.ACCESS_FINE_LOCATION") != 0) && (ActivityCompat.checkSelfPermission(paramCustomerPickUpActivity, "android.permission.ACCESS_COARSE_LOCATION") != 0)) {
            return;
        }
        this.map.setMyLocationEnabled(true);
        this.map.setTrafficEnabled(true);
        // Decodes the Google encoded polyline format into a list of points.
        List<LatLng> localList = PolyUtil.decode(polylines);
        // Width is in pixels. Geodesic segments follow the earth's curvature between points.
        PolylineOptions localPolylineOptions = new PolylineOptions().width(10.0F).color(Color.BLUE).geodesic(true);

        for (int i = 0; i < localList.size(); i++) {
            localPolylineOptions.add(localList.get(i));
        }
        this.map.addPolyline(localPolylineOptions);
        // Passing the current marker lets createMarkerOptions remove the marker from an earlier
        // call before the new one is added.
        this.originOptions = createMarkerOptions(this.originMarker, addressBookingVO.getOriginLat().doubleValue(), addressBookingVO.getOriginLon().doubleValue(), R.drawable.ic_marker_red_a);
        this.destinationOptions = createMarkerOptions(this.destinationMarker, addressBookingVO.getDestinationLat().doubleValue(), addressBookingVO.getDestinationLon().doubleValue(), R.drawable.ic_marker_green_b);
        this.originMarker = this.map.addMarker(this.originOptions);
        this.destinationMarker = this.map.addMarker(this.destinationOptions);
        // Zoom 15 frames the origin at street level.
        this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(addressBookingVO.getOriginLat().doubleValue(), addressBookingVO.getOriginLon().doubleValue()), 15.0F));

    }

    /**
     * This works like showBookingRoute but reads coordinates from BookingDetail strings. Those strings
     * must parse as doubles, or Double.parseDouble throws.
     */
    public final void showJobRoute(Activity activity, GoogleMap gmap, String polyline, BookingDetail routeInfo){
        // A parse failure in the Double.parseDouble calls below happens after the permission
        // check, so the map is already configured by then.
        this.map = gmap;
        if ((ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != 0) && (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != 0)) {
            return;
        }
        this.map.setMyLocationEnabled(true);
        this.map.setTrafficEnabled(true);
        List<LatLng> localList = PolyUtil.decode(polyline);
        PolylineOptions localPolylineOptions = new PolylineOptions().width(10.0F).color(Color.BLUE).geodesic(true).addAll(localList);
        // A z-index of 1 draws the route above overlays left at the default of 0.
        this.map.addPolyline(localPolylineOptions).setZIndex(1.0F);
        this.originOptions = createMarkerOptions(this.originMarker,
                Double.parseDouble(routeInfo.pickup.latitude),
                Double.parseDouble(routeInfo.pickup.longitude),
                R.drawable.ic_marker_red_a);
        this.destinationOptions = createMarkerOptions(this.destinationMarker,
                Double.parseDouble(routeInfo.drop.latitude),
                Double.parseDouble(routeInfo.drop.longitude),
                R.drawable.ic_marker_green_b);
        this.originMarker = this.map.addMarker(this.originOptions);
        this.destinationMarker = this.map.addMarker(this.destinationOptions);
        this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(routeInfo.pickup.latitude),
                Double.parseDouble(routeInfo.pickup.longitude)), 15.0F));
    }

    /**
     * Removes the given marker if there is one, then builds options at latitude d0 and longitude
     * d1 with the icon for resource i. The marker is flat, so it lies on the map surface and
     * rotates and tilts with the map.
     */
    private static MarkerOptions createMarkerOptions(Marker marker, double d0, double d1, int i){
        if (marker != null){
            marker.remove();
        }
        MarkerOptions localMarkerOptions = new MarkerOptions();
        LatLng localLatLng = new LatLng(d0, d1);
        localMarkerOptions.icon(createMarkerIcon(i));
        localMarkerOptions.position(localLatLng);
        localMarkerOptions.flat(true);
        return localMarkerOptions;
    }

    /**
     * Resource id 0 gives the default marker. Any other id loads that drawable, and it falls back
     * to the default marker if loading throws Resources.NotFoundException.
     */
    private static BitmapDescriptor createMarkerIcon(int i){
        BitmapDescriptor bitmapDescriptor = null;
        BitmapDescriptor icon = BitmapDescriptorFactory.defaultMarker();
        if (i != 0){
            try{
                BitmapDescriptor localObject = BitmapDescriptorFactory.fromResource(i);
                bitmapDescriptor = localObject;
                icon = bitmapDescriptor;
            } catch (Resources.NotFoundException localNotFoundException){
                icon = BitmapDescriptorFactory.defaultMarker();
            }
        }
        return icon;
    }

    /**
     * Both markers are removed first. If no show method has stored options, the method then
     * returns with no markers on the map. driverState must not be null, since equals is called on
     * it.
     */
    public final void updateMarkersForState(DriverState driverState){
        if (this.originMarker != null) {
            this.originMarker.remove();
        }
        if (this.destinationMarker != null) {
            this.destinationMarker.remove();
        }
        if ((this.originOptions == null) || (this.destinationOptions == null)) {
            return;
        }
        // During bidding or pickup, origin A is green and destination B is red, so the pickup
        // point stands out.
        if ((driverState.equals(DriverState.ON_BID)) || (driverState.equals(DriverState.ON_PICKUP))){
            this.originOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_green_a));
            this.destinationOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_red_b));
        } else if (driverState.equals(DriverState.ON_DROP_OFF)) {
            this.originOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_grey_a));
            this.destinationOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_green_b));
        }
        // The markers are re-added from the stored options, so later calls start from the icons
        // set here.
        this.originMarker = this.map.addMarker(this.originOptions);
        this.destinationMarker = this.map.addMarker(this.destinationOptions);
    }
}
