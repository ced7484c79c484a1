/*
 * Saves entities through repositories made by a RepositoryFactory on the Robolectric application
 * and reads them back. A note is found by its advert id, and an unknown id gives null. Three call
 * records are saved, two of them with the same first key, and the history is expected to hold two
 * entries with the later-timed one first.
 */
package ru.albenix.amru.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ru.albenix.amru.db.repositories.CallHistoryRepository;
import ru.albenix.amru.db.repositories.RepositoryFactory;
import ru.albenix.amru.db.repositories.models.CallRecord;
import ru.albenix.amru.model.Note;

@RunWith(RobolectricTestRunner.class)
public class RepositoryRoundTripTest {

    @Test
    public void storedRowsAreReadBackThroughTheFactoryAndKeyedAsTheEntitiesSay() {
        RepositoryFactory factory = new RepositoryFactory(RuntimeEnvironment.getApplication());
        factory.getNoteRepository().save(new Note("a1", "Торг уместен"));
        assertEquals("Торг уместен", factory.getNoteRepository().getByAdvertId("a1").getText());
        assertNull(factory.getNoteRepository().getByAdvertId("a2"));

        CallHistoryRepository calls = factory.getCallHistoryRepository();
        calls.save(new CallRecord("1a", null, "+79001234567", "Иван", "Lada Vesta", 1000L));
        calls.save(new CallRecord("2b", null, "+79007654321", "Пётр", "Kia Rio", 2000L));
        // Repeats the first record's key with a later time of 3000; the expected size of 2 means
        // this save replaces the earlier row instead of adding a third.
        calls.save(new CallRecord("1a", null, "+79001234567", "Иван", "Lada Vesta", 3000L));
        List<CallRecord> history = calls.getHistory();
        assertEquals(2, history.size());
        // The first entry is the re-saved record with time 3000, placed ahead of the one saved at
        // 2000.
        assertEquals(26L, history.get(0).getId());
        assertEquals("Kia Rio", history.get(1).getCarName());
    }
}
