/*
 * Pairs a non-null id with a display name for combo box lists; toString shows the name, while
 * equality and hashing rest on the id.
 */
package com.solrinix.swing;

import java.io.Serializable;
import java.util.List;

public final class ComboItem implements Serializable
{
    private static final long serialVersionUID = -8605120000032004001L;
    /**
     * Holds value of property id.
     */
    private Object id;

    /**
     * Holds value of property name.
     */
    private Object name;

    public ComboItem( Object id, Object name )
    {
        setId( id );
        setName( name );
    }

    /**
     * Takes the first two entries of a list, such as one row of a query result, as id and name;
     * any further entries are ignored.
     */
    public ComboItem( List idAndName )
    {
        if ( idAndName == null || idAndName.size() < 2 )
            throw new IllegalArgumentException( idAndName == null ? "idAndName is null"
                    : "idAndName.size<2" );
        setId( idAndName.get( 0 ) );
        setName( idAndName.get( 1 ) );
    }

    public Object getId()
    {
        return id;
    }

    public Object getName()
    {
        return name;
    }

    public void setId( Object newId )
    {
        if ( newId == null )
            throw new NullPointerException( "newId is null" );
        id = newId;
    }

    public void setName( Object newName )
    {
        name = newName;
    }

    public String toString()
    {
        return String.valueOf( name );
    }

    public boolean equals( Object o )
    {
        // Equal to another ComboItem with an equal id, and also to any object equal to this item's
        // name, so an item matches its own name string. id is never null because setId rejects
        // null.
        return ( ( o instanceof ComboItem ) && ( ( ComboItem ) o ).id.equals( id ) ) || ( name != null && name.equals( o ) );
    }

    public int hashCode()
    {
        return id.hashCode();
    }
}
