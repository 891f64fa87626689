/*
 * Adds three timers through TimeDao, two for plug "11" and one for "12". getAll must filter by
 * plug and return the timers in insertion order, and delete must remove only the timer it is
 * given.
 */
package com.example.smartlife.dao;

import com.example.bean.PulgTimeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TimeDaoTest {
    @Test
    public void addedTimersAreListedPerPlugAndDeletedById() {
        TimeDao dao = new TimeDao(RuntimeEnvironment.getApplication());
        PulgTimeBean first = new PulgTimeBean("11", "7", "30", "8", "0", "1,2,3");
        dao.add(first);
        dao.add(new PulgTimeBean("11", "22", "0", "23", "15", "6"));
        dao.add(new PulgTimeBean("12", "1", "0", "2", "0", "7"));
        ArrayList<PulgTimeBean> list = dao.getAll("11");
        assertEquals(2, list.size());
        assertEquals("30", list.get(0).startmin);
        // Once the first timer is deleted, the 22:00 timer is the only one left for plug "11", so
        // it comes first.
        dao.delete(first);
        assertEquals("22", dao.getAll("11").get(0).startHour);
    }
}
