/*
 * Tests the region lookups the address selector relies on: provinces, then the cities under a
 * province code, then the counties under a city code, and lookup of a full region path or a city
 * by code.
 */
package com.nf.android.eoa.widget.addressselector;

import com.nf.android.eoa.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The address selector walks provinces, cities and counties in the shipped region data. */
public class RegionDaoTest extends AppTestCase {

    @Test
    public void regionsAreListedLevelByLevelAndFoundByCode() {
        RegionDao dao = RegionDao.getInstance();
        // The shared instance must be opened with a context before any listing or lookup.
        dao.open(RuntimeEnvironment.getApplication());

        List<Province> provinces = dao.listProvinces();
        assertTrue(provinces.size() >= 2);
        assertEquals("11", provinces.get(0).value);
        List<City> cities = dao.listCities(provinces.get(0).value);
        assertEquals("1101", cities.get(0).value);
        List<County> counties = dao.listCounties(cities.get(0).value);
        assertTrue(counties.size() > 1);
        // Counties come back in ascending code order.
        assertTrue(counties.get(0).value.compareTo(counties.get(1).value) < 0);

        // The path name joins province, city and county names.
        assertEquals("北京市市辖区朝阳区", dao.findRegionPath("110105").name);
        // An unknown code gives null rather than throwing.
        assertNull(dao.findRegionPath("999999"));
        assertNull(dao.findCityByCode("999999"));
    }
}
