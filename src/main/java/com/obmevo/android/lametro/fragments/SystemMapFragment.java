/*
 * Supplies the rail map screen with its fixed settings and its station list by subclassing
 * RailMapFragment. onCreateView assigns four inherited fields and then hands off to the
 * superclass. getAllStations builds a hard-coded list of Stop objects through the inherited
 * createStation helper, entering interchange stations once per line group under separate ids. Each
 * call passes a name, a stop id, two signed decimal values and two floats. Across all entries the
 * float pairs stay between 267 and 2067 in the first value and 706 and 2524 in the second, inside
 * the 2448 by 3168 bounds set in onCreateView.
 */
package com.obmevo.android.lametro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsarel.transitapis.model.Stop;
import com.elsarel.userinterface.systemmap.RailMapFragment;

import java.util.ArrayList;
import java.util.List;

public class SystemMapFragment extends RailMapFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The four assignments come before super.onCreateView, so anything the superclass reads
        // from these fields during that call already sees the values for this map.
        SYSTEM_MAP_WIDTH = 2448;
        SYSTEM_MAP_HEIGHT = 3168;
        defaultScale = 1.4f;
        minimumDpi = 250;

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Builds a fresh ArrayList on every call, with no caching, holding 94 entries in insertion
     * order; a caller can change the returned list without affecting later calls.
     */
    @Override
    protected List<Stop> getAllStations(){

        List<Stop> stops = new ArrayList<Stop>();

        /** EXPO, RED/PURPLE LINES **/
        stops.add(createStation("Downtown Santa Monica Station", "55_80139", 34.014010, -118.491384, 267.f, 1553.f));
        // From Downtown Santa Monica on, the first float rises by about 56 to 60 per entry while
        // the second stays between 1552 and 1555: 267, 326, 384, 442 for the first four.
        stops.add(createStation("17th Street / SMC Station", "55_80138", 34.023155, -118.480372, 326.f, 1555.f));
        stops.add(createStation("26th Street / Bergamot Station", "55_80137", 34.027995, -118.469120, 384.f, 1553.f));
        stops.add(createStation("Expo / Bundy Station", "55_80136", 34.031705, -118.452896, 442.f, 1553.f));
        stops.add(createStation("Expo / Sepulveda Station", "55_80135", 34.035408, -118.434234, 499.f, 1554.f));
        stops.add(createStation("Westwood / Rancho Park Station", "55_80134", 34.036816, -118.424576, 555.f, 1553.f));
        stops.add(createStation("Palms Station", "55_80133", 34.029323, -118.404255, 616.f, 1553.f));
        stops.add(createStation("Culver City Station", "55_80132", 34.027896, -118.388986, 670.f, 1553.f));
        stops.add(createStation("La Cienega / Jefferson Station", "55_80131", 34.026355, -118.372120, 727.f, 1553.f));
        stops.add(createStation("Expo / La Brea / Ethel Bradley Station", "55_80130", 34.024803, -118.355159, 783.f, 1552.f));
        stops.add(createStation("Farmdale Station", "55_80129", 34.023981, -118.346095, 843.f, 1553.f));
        stops.add(createStation("Expo / Crenshaw Station", "55_80128", 34.022526, -118.335078, 899.f, 1553.f));
        stops.add(createStation("Expo / Western Station", "55_80127", 34.018331, -118.308910, 957.f, 1554.f));
        stops.add(createStation("Expo / Vermont Station", "55_80126", 34.018245, -118.291540, 1013.f, 1554.f));
        stops.add(createStation("Expo Park / USC Station", "55_80125", 34.018227, -118.285734, 1072.f, 1554.f));
        // Here the run bends: the first value keeps rising to 1311 while the second falls, 1520,
        // 1461, 1413, 1370, ending at the 7th Street entry.
        stops.add(createStation("Jefferson / USC Station", "55_80124", 34.022123, -118.278118, 1161.f, 1520.f));
        stops.add(createStation("LATTC / Ortho Institute Station", "55_80123", 34.029112, -118.273603, 1216.f, 1461.f));
        // Ids are not in list order here: Pico carries 55_80121 and the next entry 55_80122, while
        // Grand / LATTC at the end of the Blue Line block holds 55_80120, so the 801xx range is
        // split across two blocks.
        stops.add(createStation("Pico Station", "55_80121", 34.040735, -118.266118, 1272.f, 1413.f));
        // 7th Street / Metro Center is added twice, here and a few entries below as 55_80211; the
        // two float pairs differ only in the second value, 1370 against 1360.
        stops.add(createStation("7th Street / Metro Center Station - Metro Blue & Expo Lines", "55_80122", 34.048610, -118.258822, 1311.f, 1370.f));
        // A second run starts inside this block: the ids fall from 55_80216 to 55_80215, then jump
        // to 55_80209, which continues the 55_80201 to 55_80208 numbering of the Red Line block
        // further down.
        stops.add(createStation("Wilshire / Western Station", "55_80216", 34.061689, -118.308756, 1032.f, 1276.f));
        stops.add(createStation("Wilshire / Normandie Station", "55_80215", 34.061753, -118.301458, 1120.f, 1277.f));
        stops.add(createStation("Wilshire / Vermont Station", "55_80209", 34.062701, -118.290082, 1242.f, 1290.f));
        stops.add(createStation("Westlake / MacArthur Park Station", "55_80210", 34.056368, -118.274879, 1282.f, 1327.f));
        stops.add(createStation("7th Street / Metro Center Station - Metro Red & Purple Lines", "55_80211", 34.048634, -118.258682, 1311.f, 1360.f));
        stops.add(createStation("Pershing Square Station", "55_80212", 34.049316, -118.251259, 1377.f, 1376.f));
        stops.add(createStation("Civic Center / Grand Park Station", "55_80213", 34.054900, -118.246057, 1469.f, 1308.f));
        // Union Station appears again in the Gold Line block as 55_80409, at 1564, 1309 against
        // 1559, 1309 here.
        stops.add(createStation("Union Station - Metro Red & Purple Lines", "55_80214", 34.056197, -118.234249, 1559.f, 1309.f));

        /** GOLD LINE **/
        stops.add(createStation("Atlantic Station", "55_80401", 34.033398, -118.154469, 1975.f, 1381.f));
        // From Atlantic the first float falls by about 56 to 64 per entry while the second holds
        // near 1381. From Union Station the first stays near 1564, and after Chinatown the second
        // falls by about 56 to 60 per entry.
        stops.add(createStation("East LA Civic Center Station", "55_80402", 34.033364, -118.161206, 1912.f, 1381.f));
        stops.add(createStation("Maravilla Station", "55_80403", 34.033319, -118.168140, 1856.f, 1381.f));
        stops.add(createStation("Indiana Station", "55_80404", 34.034300, -118.192182, 1798.f, 1381.f));
        stops.add(createStation("Soto Station", "55_80405", 34.043747, -118.210061, 1740.f, 1381.f));
        stops.add(createStation("Mariachi Plaza / Boyle Heights Station", "55_80406", 34.047215, -118.219648, 1683.f, 1380.f));
        stops.add(createStation("Pico / Aliso Station", "55_80407", 34.047634, -118.225940, 1627.f, 1382.f));
        stops.add(createStation("Little Tokyo / Arts District Station", "55_80408", 34.050100, -118.237901, 1563.f, 1357.f));
        stops.add(createStation("Union Station - Metro Gold Line", "55_80409", 34.056061, -118.234759, 1564.f, 1309.f));
        stops.add(createStation("Chinatown Station", "55_80410", 34.063861, -118.235840, 1563.f, 1214.f));
        stops.add(createStation("Lincoln Heights / Cypress Park Station", "55_80411", 34.080949, -118.220429, 1564.f, 1156.f));
        stops.add(createStation("Heritage Square / Arroyo Station", "55_80412", 34.087227, -118.213213, 1563.f, 1099.f));
        stops.add(createStation("Southwest Museum Station", "55_80413", 34.098243, -118.206712, 1564.f, 1041.f));
        stops.add(createStation("Highland Park Station", "55_80414", 34.111179, -118.192606, 1564.f, 983.f));
        stops.add(createStation("South Pasadena Station", "55_80415", 34.115186, -118.157886, 1566.f, 923.f));
        stops.add(createStation("Fillmore Station", "55_80416", 34.133521, -118.148126, 1564.f, 867.f));
        stops.add(createStation("Del Mar Station", "55_80417", 34.141910, -118.148214, 1565.f, 811.f));
        stops.add(createStation("Memorial Park Station", "55_80418", 34.148356, -118.147512, 1565.f, 755.f));
        // At Lake the run turns again: the second value settles at 706 or 707, and the first rises
        // by 55 to 60 per entry, out to 2067 at APU / Citrus College.
        stops.add(createStation("Lake Station", "55_80419", 34.151806, -118.131390, 1608.f, 706.f));
        stops.add(createStation("Allen Station", "55_80420", 34.152417, -118.114348, 1664.f, 707.f));
        stops.add(createStation("Sierra Madre Villa Station", "55_80421", 34.147752, -118.081212, 1723.f, 706.f));
        stops.add(createStation("Arcadia Station", "55_80422", 34.142860, -118.029199, 1779.f, 706.f));
        stops.add(createStation("Monrovia Station", "55_80423", 34.133155, -118.003473, 1837.f, 707.f));
        stops.add(createStation("Duarte / City of Hope Station", "55_80424", 34.132518, -117.967680, 1896.f, 706.f));
        stops.add(createStation("Irwindale Station", "55_80425", 34.129048, -117.932506, 1952.f, 706.f));
        stops.add(createStation("Azusa Downtown Station", "55_80426", 34.135863, -117.906631, 2012.f, 706.f));
        stops.add(createStation("APU / Citrus College Station", "55_80427", 34.136814, -117.891636, 2067.f, 706.f));

        /** GREEN LINE **/
        stops.add(createStation("Redondo Beach Station", "55_80301", 33.894640, -118.369196, 909.f, 2249.f));
        // Until Aviation / LAX the first value stays between 907 and 933 while the second falls by
        // 54 to 59 per entry. From there the second holds between 2020 and 2025 while the first
        // rises to 1675 at Norwalk.
        stops.add(createStation("Douglas Station", "55_80302", 33.905299, -118.383113, 910.f, 2191.f));
        stops.add(createStation("El Segundo Station", "55_80303", 33.916063, -118.386539, 907.f, 2132.f));
        stops.add(createStation("Mariposa Station", "55_80304", 33.923200, -118.387572, 909.f, 2076.f));
        stops.add(createStation("Aviation / LAX Station", "55_80305", 33.929621, -118.377134, 933.f, 2022.f));
        stops.add(createStation("Hawthorne / Lennox Station", "55_80306", 33.933408, -118.351602, 1016.f, 2020.f));
        stops.add(createStation("Crenshaw Station", "55_80307", 33.925201, -118.326550, 1071.f, 2024.f));
        stops.add(createStation("Vermont / Athens Station", "55_80308", 33.928683, -118.291733, 1129.f, 2025.f));
        stops.add(createStation("Harbor Freeway Station", "55_80309", 33.928714, -118.281100, 1200.f, 2022.f));
        stops.add(createStation("Avalon Station", "55_80310", 33.927465, -118.265217, 1292.f, 2022.f));
        // Willowbrook - Rosa Parks is added again in the Blue Line block as 55_80112, at 1379,
        // 2015 against 1379, 2022 here.
        stops.add(createStation("Willowbrook - Rosa Parks Station - Metro Green Line", "55_80311", 33.928258, -118.238052, 1379.f, 2022.f));
        stops.add(createStation("Long Beach Blvd Station", "55_80312", 33.924880, -118.209945, 1530.f, 2022.f));
        stops.add(createStation("Lakewood Blvd Station", "55_80313", 33.913070, -118.140600, 1606.f, 2023.f));
        stops.add(createStation("Norwalk Station", "55_80314", 33.914033, -118.104717, 1675.f, 2023.f));

        /** RED LINE **/
        stops.add(createStation("North Hollywood Station", "55_80201", 34.168504, -118.376808, 1013.f, 848.f));
        // Ids run through 55_80208 at Vermont / Beverly, and the sequence resumes at 55_80209 with
        // Wilshire / Vermont in the first block.
        stops.add(createStation("Universal / Studio City Station", "55_80202", 34.140002, -118.362699, 1062.f, 897.f));
        stops.add(createStation("Hollywood / Highland Station", "55_80203", 34.101547, -118.338549, 1108.f, 946.f));
        stops.add(createStation("Hollywood / Vine Station", "55_80204", 34.101630, -118.325180, 1157.f, 991.f));
        stops.add(createStation("Hollywood / Western Station", "55_80205", 34.101737, -118.308117, 1204.f, 1042.f));
        // After Vermont / Sunset the first value stays at 1228 or 1229 while the second rises,
        // 1096, 1165, 1233; Wilshire / Vermont in the first block follows at 1242, 1290.
        stops.add(createStation("Vermont / Sunset Station", "55_80206", 34.097708, -118.291756, 1229.f, 1096.f));
        stops.add(createStation("Vermont / Santa Monica Station", "55_80207", 34.089910, -118.291730, 1228.f, 1165.f));
        stops.add(createStation("Vermont / Beverly Station", "55_80208", 34.076526, -118.291686, 1228.f, 1233.f));

        /** BLUE LINE **/
        stops.add(createStation("Downtown Long Beach Station", "55_80101", 33.768071, -118.192921, 1338.f, 2524.f));
        // From Downtown Long Beach to Grand / LATTC the second value falls from 2524 to 1510. From
        // Anaheim Street to Washington the first holds between 1386 and 1389, apart from
        // Willowbrook at 1379.
        stops.add(createStation("Pacific Ave Station", "55_80102", 33.772258, -118.193700, 1339.f, 2467.f));
        stops.add(createStation("Anaheim Street Station", "55_80105", 33.781830, -118.189384, 1389.f, 2410.f));
        stops.add(createStation("Pacific Coast Hwy Station", "55_80106", 33.789090, -118.189382, 1389.f, 2352.f));
        stops.add(createStation("Willow Street Station", "55_80107", 33.807079, -118.189834, 1387.f, 2296.f));
        stops.add(createStation("Wardlow Station", "55_80108", 33.819865, -118.196090, 1386.f, 2237.f));
        stops.add(createStation("Del Amo Station", "55_80109", 33.848222, -118.211017, 1387.f, 2180.f));
        stops.add(createStation("Artesia Station", "55_80110", 33.876082, -118.222503, 1389.f, 2122.f));
        stops.add(createStation("Compton Station", "55_80111",33.897490, -118.224249, 1388.f, 2067.f));
        stops.add(createStation("Willowbrook - Rosa Parks Station - Metro Blue Line", "55_80112", 33.928048, -118.237555, 1379.f, 2015.f));
        stops.add(createStation("103rd Street / Watts Towers  Station", "55_80113", 33.942220, -118.243159, 1388.f, 1913.f));
        stops.add(createStation("Firestone Station", "55_80114", 33.959611, -118.243205, 1387.f, 1855.f));
        stops.add(createStation("Florence Station", "55_80115", 33.973740, -118.243271, 1389.f, 1799.f));
        stops.add(createStation("Slauson Station", "55_80116", 33.988760, -118.243398, 1387.f, 1740.f));
        stops.add(createStation("Vernon Station", "55_80117", 34.002920, -118.243303, 1388.f, 1685.f));
        stops.add(createStation("Washington Station", "55_80118", 34.019650, -118.243084, 1387.f, 1623.f));
        stops.add(createStation("San Pedro Street Station", "55_80119", 34.026807, -118.255505, 1349.f, 1567.f));
        stops.add(createStation("Grand / LATTC Station", "55_80120", 34.033155, -118.269333, 1292.f, 1510.f));

        // Interchange stations are returned as separate entries, each in the position its line
        // group gives it.
        return stops;
    }
}
