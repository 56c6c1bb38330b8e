/*
 * Adapts an ArraySet to the MapCollections callbacks, so the set can be viewed as a collection
 * whose entries are its elements. Map-only operations throw UnsupportedOperationException.
 */
package obfuscated;

import java.util.Map;

public class ListBackedCollection extends MapCollections
{
	public final ArraySet backingList;
	
	public ListBackedCollection( final ArraySet backingList )
	{
		this.backingList = backingList;
	}
	
	@Override
	public Object colGetEntry( int index, int offset )
	{
		// The offset is ignored, because the key and the value of an entry are both the stored
		// element.
		return backingList.array[index];
	}
	
	@Override
	public int colIndexOfKey( Object key )
	{
		return backingList.indexOf( key );
	}
	
	@Override
	public int colGetSize()
	{
		return backingList.size;
	}
	
	@Override
	public int colIndexOfValue( Object value )
	{
		// Looking up a value is the same as looking up a key, since each element stands for both.
		return backingList.indexOf( value );
	}
	
	@Override
	public Map colGetMap()
	{
		throw new UnsupportedOperationException( "not a map" );
	}
	
	@Override
	public void colPut( Object key, Object value )
	{
		// The value argument is dropped; only the key is added to the set.
		backingList.add( key );
	}
	
	@Override
	public Object colSetValue( int index, Object value )
	{
		throw new UnsupportedOperationException( "not a map" );
	}
	
	@Override
	public void colRemoveAt( int index )
	{
		backingList.removeAt( index );
	}
	
	@Override
	public void colClear()
	{
		backingList.clear();
	}
}
