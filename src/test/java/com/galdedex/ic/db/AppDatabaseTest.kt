/*
 * Checks both DAOs against the database that the Robolectric test application builds. The tests
 * cover updates that match by id, log ordering, and log time ranges.
 */
package com.galdedex.ic.db

import com.galdedex.ic.db.entity.ThingBean
import com.galdedex.kci.MyApplication
import com.galdedex.kci.db.entity.ClockInLogBean
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private val db = (RuntimeEnvironment.getApplication() as MyApplication).db

    @Test
    fun updateMatchesTasksById() = runBlocking {
        val tasks = db.thingBeanDao()
        tasks.insert(ThingBean(name = "Run", dayCount = 21, progress = 5, currentDate = 7, cover = "/run.png", type = 0),
            ThingBean(name = "Read", dayCount = 30))
        // The destructuring expects getAll to give Run before Read, the order they were inserted.
        val (run, read) = tasks.getAll()
        assertEquals(ThingBean(run.id, "Run", 21, 5, 7, "/run.png", 0), tasks.getOne(run.id!!))
        // The second item has a null id, so its UPDATE matches no row. Run ends with progress 6,
        // not 9.
        tasks.update(run.copy(progress = 6, currentDate = 8), run.copy(id = null, progress = 9))
        assertEquals(run.copy(progress = 6, currentDate = 8), tasks.getOne(run.id))
        // Read was not in the update, so it comes back unchanged.
        assertEquals(read, tasks.getOne(read.id!!))
    }

    @Test
    fun logsComeNewestFirstAndRangesAreHalfOpen() = runBlocking {
        db.thingBeanDao().insert(ThingBean(name = "Run"))
        val id = db.thingBeanDao().getAll().single().id!!
        val logs = db.clockInLogBeanDao()
        logs.insert(*listOf(200L, 100L, 150L, 99L).map { ClockInLogBean(null, id, "at $it", it) }.toTypedArray())
        assertEquals(listOf(200L, 150L, 100L, 99L), logs.getAll().map { it.time })
        // The range 100 to 200 keeps times 150 and 100 and drops 200 and 99, so the lower end is
        // included and the upper end excluded.
        assertEquals(listOf("at 150", "at 100"), logs.getLogs(100, 200).map { it.log })
    }
}
