// Stand-in for lite-orm (com.litesuits.orm, not served): who gives a primary key its value.
package com.litesuits.orm.db.enums;

public enum AssignType {
    /** The object carries its own key. */
    BY_MYSELF,
    /** SQLite numbers the rows; the new row id is set into the object on save. */
    AUTO_INCREMENT
}
