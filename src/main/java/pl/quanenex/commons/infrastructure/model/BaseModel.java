package pl.quanenex.commons.infrastructure.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

import pl.quanenex.commons.anotation.UsedByFramework;

/**
 * Base model class for all other model classes.
 * <p/>
 * Basic on this class some CRUD operations can be done.
 * <p/>
 * This class represent one row from database ( or rows for joins)
 */
public abstract class BaseModel implements Serializable {

    @DatabaseField(columnName = Fields.ID, canBeNull = false, id = true)
    protected Long id;

    @DatabaseField(columnName = Fields.SYNC_STATE)
    @JsonIgnore
    protected SyncState syncState;

    /**
     * Repository constructor only.
     */
    @UsedByFramework
    protected BaseModel() {
    }

    /**
     * @return true if new model has persist before (and have set id, return false otherwise
     */
    @JsonIgnore
    public boolean isPersist() {
        // Any non-null id counts, including zero or negative ones.
        return id != null;
    }


    @JsonIgnore
    public boolean isPersistOnServer() {
        // Stricter than isPersist: true only for a positive id, so a null, zero or negative id
        // gives false.
        return id != null && id > 0;
    }

    /**
     * @return model identifier
     */
    public Long getId() {
        return id;
    }

    /**
     * Set id instead of manage it from repository
     *
     * @param id
     */
    public void setId(Long id) {
        this.id = id;
    }

    @JsonIgnore
    public SyncState getState() {
        return syncState;
    }

    @JsonIgnore
    public void setState(SyncState syncState) {
        this.syncState = syncState;
    }

    /**
     * Two models are equal when they have the same class and the same id, so two unsaved instances
     * of one class are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BaseModel baseModel = (BaseModel) o;

        if (id != null ? !id.equals(baseModel.id) : baseModel.id != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals; changing the id of a model held in a hash set or map makes it unfindable
        // there.
        return id != null ? id.hashCode() : 0;
    }

    public static interface Fields {

        String ID = "ID";

        String SYNC_STATE = "SYNC_STATE";
    }

}
