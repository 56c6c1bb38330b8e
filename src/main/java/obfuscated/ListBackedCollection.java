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
	public Object getEntry( int index, int offset )
	{
		// Key and value are the same set element, so offset is ignored.
		return backingList.array[index];
	}
	
	@Override
	public int indexOfKey( Object key )
	{
		return backingList.indexOf( key );
	}
	
	@Override
	public int size()
	{
		return backingList.count;
	}
	
	@Override
	public int indexOfValue( Object value )
	{
		return backingList.indexOf( value );
	}
	
	@Override
	public Map getMap()
	{
		// A set has no separate values to expose as a map.
		throw new UnsupportedOperationException( "not a map" );
	}
	
	@Override
	public void put( Object key, Object value )
	{
		// Only the key is stored; the value is dropped.
		backingList.add( key );
	}
	
	@Override
	public Object setValue( int index, Object value )
	{
		throw new UnsupportedOperationException( "not a map" );
	}
	
	@Override
	public void removeAt( int index )
	{
		backingList.removeAt( index );
	}
	
	@Override
	public void clear()
	{
		backingList.clear();
	}
}
