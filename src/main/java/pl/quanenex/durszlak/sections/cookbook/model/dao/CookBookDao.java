/*
 * Declares the synchronizable DAO contract for CookBook, with CookBookJson as its JSON form and
 * Long ids. It adds no methods of its own.
 */
package pl.quanenex.durszlak.sections.cookbook.model.dao;

import pl.quanenex.commons.infrastructure.db.ormilte.SynchronizableDao;
import pl.quanenex.durszlak.sections.cookbook.json.CookBookJson;
import pl.quanenex.durszlak.sections.cookbook.model.CookBook;

public interface CookBookDao extends SynchronizableDao<CookBook, CookBookJson, Long> {

}
