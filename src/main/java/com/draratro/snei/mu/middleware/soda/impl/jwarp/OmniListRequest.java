/*
 * Base for list requests that maps paging, sorting and availability options onto query parameters
 * of the request URL. Each option has its own component type. Setters clear that type before
 * adding, so calling a setter again replaces the earlier value without touching the other options.
 * The nested enums supply the exact strings sent for sort fields, sort order and release kind.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponent;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponentType;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ObjectType;

public class OmniListRequest extends OmniRequest {
	protected OmniListRequest(String baseUrl, String module) {
		super(baseUrl, module);
	}
	
	/**
	 * Zero or a negative value only removes the parameter. For example, 25 sends endIndex=25,
	 * while 0 sends nothing.
	 */
	public void setEndIndex(int endIndex) {
		url.clearParameterTypeComponent(UrlComponentType.LIST_EINDEX);
		if( endIndex > 0 ) {
			url.addParameterComponent(new UrlComponent(
								UrlComponentType.LIST_EINDEX, "endIndex", Integer.toString(endIndex)
							)	
			);
		}
	}

	/**
	 * Availability rules are added as FILTERABLE parameters without clearing earlier ones. A null
	 * objType fails at the switch.
	 */
	public void setExcludeUnavailable(ObjectType objType, boolean listAll) throws OmniException {
		// The per-type rules apply when listAll is set or the type is not TRACK. A TRACK listing
		// without listAll instead gets trackRules=include-all.
		if (listAll || ObjectType.TRACK != objType) {
			switch(objType) {
			case ARTIST:
				url.addParameterComponent(new UrlComponent(
						UrlComponentType.FILTERABLE, "artistRules", "with-tracks"
						)	
				);
			case RELEASE:
				url.addParameterComponent(new UrlComponent(
						UrlComponentType.FILTERABLE, "releaseRules", "licensed-with-tracks"
						)	
				);
			case TRACK:
				url.addParameterComponent(new UrlComponent(
						UrlComponentType.FILTERABLE, "trackRules", "only-playable"
						)	
				);
			// These types add no availability parameters.
			case CHANNEL:
			case CATEGORY:
			case PLAYLIST:
				break;
			default:
				// Reached only for ObjectType values not listed in the cases above.
				throw new OmniException("Unknown objType " + objType);
			}
		} else {
			url.addParameterComponent(new UrlComponent(
					UrlComponentType.FILTERABLE, "trackRules", "include-all"
					)	
			);
		}
	}
	
	/**
	 * The value comes from SortByType.getValue, so NONE sends an empty sortBy value rather than
	 * leaving the parameter out.
	 */
	public void setSortBy(SortByType sortBy) {
		url.clearParameterTypeComponent(UrlComponentType.LIST_SORT_BY);
		url.addParameterComponent(new UrlComponent(
							UrlComponentType.LIST_SORT_BY, "sortBy", sortBy.getValue()
						)	
		);
	}

	public void setSortOrder(SortOrderType sortOrder) {
		url.clearParameterTypeComponent(UrlComponentType.LIST_SORT_ORDER);
		url.addParameterComponent(new UrlComponent(
							UrlComponentType.LIST_SORT_ORDER, "sortOrder", sortOrder.getValue()
						)	
		);
	}

	/**
	 * Pairs a sort order with a seed, for example random with seed 42.
	 */
	public void setSortOrder(SortOrderType sortOrder, int seed) {
		url.clearParameterTypeComponent(UrlComponentType.LIST_SORT_ORDER);
		url.addParameterComponent(new UrlComponent(
							UrlComponentType.LIST_SORT_ORDER, "sortOrder", sortOrder.getValue()
						)	
		);
		// The seed uses the LIST_SORT_ORDER type so that the next sort-order call clears it
		// together with sortOrder.
		url.addParameterComponent(new UrlComponent(
							UrlComponentType.LIST_SORT_ORDER, "seed", Integer.toString(seed)
						)	
		);
	}
	
	/**
	 * Unlike endIndex, 0 is sent here, so startIndex=0 is valid. Only negative values remove the
	 * parameter.
	 */
	public void setStartIndex(int startIndex) {
		url.clearParameterTypeComponent(UrlComponentType.LIST_SINDEX);
		if( startIndex >= 0 ) {
			url.addParameterComponent(new UrlComponent(
								UrlComponentType.LIST_SINDEX, "startIndex", Integer.toString(startIndex)
							)	
			);
		}		
	}

    /**
     * Field names the server sorts by. NONE maps to an empty string.
     */
    public static enum SortByType {
        NONE(""),
        NAME("name"),
        LAST_PLAYED_DATE("lastPlayedDate"),
        PLAY_COUNT("playCount"),
        RELEASE_NAME("releaseName"),
        RELEASE_DATE("releaseDate"),
        ARTIST_NAME("artistName"),
        TRACK_NAME("trackName"),
        GENRE("genre"),
        LIBRARY_ADDED("libraryAddedDate"),
        POPULARITY("popularity"),
        LAST_MODIFIED_DATE("lastModifiedDate"),
        CREATED_DATE("createdDate"),
        TRACK_NUMBER("trackNumber"),
        DURATION("duration"),
        TRACK_COUNT("trackCount");

        private String value;

        private SortByType(String value) {
            this.value = value;
        }
        
        public String getValue() {
            return value;
        }
    }

    /**
     * Release kind strings. ANY maps to an empty string.
     */
    public static enum ReleaseKind {
        ANY(""),
        ALBUM("album"),
        SINGLE("single");

        private String value;

        private ReleaseKind(String value) {
            this.value = value;
        }
        
        public String getValue() {
            return value;
        }
    }

    /**
     * Sort directions. RANDOM is the case that setSortOrder pairs with a seed.
     */
    public static enum SortOrderType {
    	NONE(""),
        ASC("asc"),
        DESC("desc"),
        RANDOM("random");

        private String value;

        private SortOrderType(String value) {
            this.value = value;
        }
        
        public String getValue() {
            return value;
        }
    }	

}
