/*
 * Turns a byte array into a Ticket in three steps: parseTicket checks the length and the version
 * held in the first two bytes, parseHeader copies the version, packet id and flag bits from the
 * four-byte header onto the Ticket, and parseStructure decodes the remaining bytes as Elements and
 * reads the ticket fields by position. The header must be parsed first, because the mini-ticket
 * flag it sets decides whether structure parsing runs at all, and the short entitlement names need
 * the service id stored before them. Any failure during structure parsing comes out as
 * CredentialException.
 */
package net.cyleza.parser;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;

import net.a.a.ticket.Account;
import net.a.a.ticket.CalendarDate;
import net.a.a.ticket.CredentialException;
import net.a.a.ticket.Entitlement;
import net.a.a.ticket.Role;
import net.a.a.ticket.ShortEntitlement;
import net.a.a.ticket.Ticket;
import net.a.a.ticket.element.Element;
import net.a.a.ticket.element.RawElement;

/**
 * インターネットチケットの解析を行います。 
 */
public
class TicketParser
{
	// ---------------------------------------------------------------------------
	// Public Method
	
	/**
	 * 指定されたデータに含まれるチケットを解析します。 
	 * <p>{@code data}が{@code null}の場合、または4バイト未満の場合は、
	 * {@code CredentialException}を送出します。<br />
	 * {@code data}がサポートしないバージョンのチケットの場合は、
	 * {@code UnsupportedVersionException}を送出します。<br />
	 * 解析が成功すれば、返り値として{@code Ticket}を返します。</p>
	 * <p>ミニチケットは解析出来ません。ミニチケットの場合は、{@code CredentialException}
	 * を送出します。</p>
	 * @param data    解析するデータ
	 * @return        {@code Ticket}の実体
	 * @exception UnsupportedVersionException バージョンがサポートされていない場合
	 * @exception CredentialException         {@code data}がチケットとして解析出来
	 *                                        ない場合
	 */
	static public
	Ticket parseTicket( byte[] data )
		throws UnsupportedVersionException, CredentialException
	{
		// データチェック
		if( data == null )
		{
			// 例外送出
			throw new CredentialException( "Ticket data is null." );
		}
		// Four bytes is the header size; parseHeader reads up to data[3], so anything shorter is
		// rejected here.
		if( data.length < 4 )
		{
			// 例外送出
			throw new CredentialException( "Too short ticket." );
		}
		
		// バージョンチェック
		int packet_format_version = (data[0] & 0xF0) >> 4;
		// Java bytes are signed, so a negative second byte is shifted by 256 into 0..255; for
		// example, byte -1 becomes minor 255.
		int minor_version = 0;
		if( data[1] < 0 )
		{
			// マイナーバージョンの判断
			minor_version = 256 + data[1];
		}
		else
		{
			// マイナーバージョンの判断
			minor_version = data[1];
		}
		// The major version is the upper nibble of byte 0, so 0x31 gives major 3. The combined
		// structure version below is major*256+minor, so version 3.50 becomes 0x0332.
		if( isSupportedVersion(packet_format_version, minor_version) == false )
		{
			// 例外送出
			throw new UnsupportedVersionException( "Unsupported version ("+packet_format_version+"."+minor_version+")" );
		}
		
		// チケット構造のバージョンを求める
		int structure_version
			= (((int)packet_format_version) << 8) + minor_version;
		
		// 入れ物生成
		Ticket ticket = new Ticket();
		
		// ヘッダのパースを呼び出す（ミニチケットはパースしない）
		parseHeader( ticket, data, packet_format_version, minor_version );
		
		// ミニチケットか否かの判定
		if( ticket.isMiniTicket() == true )
		{
			// ミニチケットは解析しない
			throw new CredentialException( "This method can not parse MiniTicket." );
		}
		
		// ヘッダを除くデータ配列部の解析を呼び出す
		parseStructure( ticket, data, structure_version );
		
		// 結果を返却
		return ticket;
	}
	
	// ---------------------------------------------------------------------------
	// Protected Method
	
	/**
	 * データのヘッダ部分をチケットに格納します。<br />
	 * このメソッドでミニチケットの解析を行いません。
	 * @param ticket チケット
	 * @param header ヘッダ部分を含むチケットデータ
	 * @param major メジャーバージョン
	 * @param minor マイナーバージョン
	 */
	static protected
	void parseHeader( Ticket ticket, byte[] header, int major, int minor )
	{
		// 属性の参照
		ticket.setPayload( header );
		// The lower nibble of byte 0 is the packet id, kept separate from the major version.
		ticket.setPacketFormatVersion( major );
		ticket.setPacketId( header[0] & 0x0F );
		
		// マイナーバージョンの判断
		ticket.setMinorVersion( minor );
		
		// 各種フラグの判断
		ticket.setPartialPacket( (header[3] & 0x02) != 0 );
		// Byte 3 holds the flag bits: 0x01 jumbo, 0x02 partial, 0x04 entitlement flag and 0x08
		// mini ticket.
		ticket.setJumboPacket ( (header[3] & 0x01) != 0 );
		ticket.setEntitlementFlag( (header[3] & 0x04) != 0 );
		
		// ミニチケットかどうか判断
		ticket.setMiniTicket( (header[3] & 0x08) != 0 );
	}
	
	/**
	 * データ構造部分をチケットに格納します。<br />
	 * パケット構造版は、サポートするバージョンに対して行います。
	 * @param ticket           チケット
	 * @param data             ヘッダを含むチケットデータ
	 * @param structure_version パケット構造バージョン
	 * @exception CredentialException データ構造の処理中に失敗した場合
	 */
	static protected
	void parseStructure( Ticket ticket, byte[] data, int structure_version )
		throws CredentialException
	{
		// ヘッダ部分を除外（以降データ配列部の処理）
		byte[] body = new byte[data.length - 4];
		// The four header bytes are stripped, so element parsing starts at offset 0 of the body.
		System.arraycopy( data, 4, body, 0, body.length );
		
		// Unexpected layouts show up here as cast, index or stream exceptions, and all of them are
		// wrapped into CredentialException at the end.
		try
		{
			// パース
			Element[]	raw_data	= Element.parseElements(body, structure_version);
			// The first body element holds an element array, and its first element is the
			// ticket-info array that every field below indexes into.
			Element[]	header	= (Element[])raw_data[0].getValue();
			Element[]	ticket_info = (Element[])header[0].getValue();
			
			// チケット情報を格納する
			
			ticket.setSerialId( (byte[])ticket_info[0].getValue() );
			ticket.setIssuerId( ((Integer)ticket_info[1].getValue()).intValue() );
			ticket.setIssuedDate( (Long)ticket_info[2].getValue() );
			ticket.setNotOnOrAfterDate( (Long)ticket_info[3].getValue() );
			
			// idx tracks the slot of the status element: 9 by default, and 10 once a date of birth
			// takes slot 9 from version 3.0.
			int idx = 9;
			Account account = new Account();
			account.setAccountId( (Long)ticket_info[4].getValue() );
			account.setOnlineId( (String)ticket_info[5].getValue() );
			account.setRegion( (byte[])ticket_info[6].getValue() );
			account.setDomain( (String)ticket_info[7].getValue() );
			ticket.setServiceId( (byte[])ticket_info[8].getValue() );
			if( structure_version >= 0x0300 )
			{
				idx = 10;
				int dob = ((Integer)ticket_info[9].getValue()).intValue();
				// The date of birth is packed as year in the upper 16 bits, month in bits 8-15 and
				// day in the low 8 bits; for example, 0x07D00C1F gives 2000, 12, 31.
				int year  = (dob & 0xFFFF0000) >> 16;
				int month = (dob &     0xFF00) >> 8;
				int day   = (dob &       0xFF);
				account.setDateOfBirth( new CalendarDate(year, month, day) );
			}
			account.setStatus( ((Integer)ticket_info[idx].getValue()).intValue() );
			// A low status byte of 0x80 or more means a duration element follows the status, which
			// shifts every later slot by one.
			if( (account.getStatus() & 0xFF) >= 0x80 )
			{
				idx++;
				//有効期限注意
				account.setDuration( (Long)ticket_info[idx].getValue() );
			}
			ticket.setSubject( account );
			
			// クッキー（存在する場合）
			idx++;
			// The cookie is optional and is taken only when the next element is a RawElement;
			// otherwise idx stays put and that element is read as the entitlements.
			if( ticket_info[idx] instanceof RawElement )
			{
				ticket.setCookie( (byte[])ticket_info[idx].getValue() );
				idx++;
			}
			
			ArrayList<Entitlement> entitlements = new ArrayList<Entitlement>();
			if( structure_version >= 0x0300 )	//拡張エンタイトルメント
			{
				//逐次パース
				//固定長+可変長
				byte[] eblock = (byte[])ticket_info[idx].getValue();
				// From version 3.0 the entitlements come as one byte block of back-to-back
				// variable-length records; i is moved to the start of the next record after each
				// one.
				for( int i = 0; i < eblock.length; ){
					Entitlement entitlement = new Entitlement();

					byte[] bytes = eblock;
					int srcPos = i;

					int offset = srcPos;
					byte[] entitlementId = new byte[32];
					// The mark byte's low 5 bits give the name length (0 means 32), bit 0x20 adds
					// an expiry date and bit 0x40 adds two count fields.
					int mark = bytes[offset++];

					int nameLen = (mark & 0x1F);
					if( nameLen == 0 ){
						nameLen = 32;	//allow 32byte
					}

					// Names over 8 bytes are copied as they are; shorter names get the service id,
					// up to its first zero byte, and a '-' in front. For example, service id "ABC"
					// and name "XY" give "ABC-XY", zero-padded to 32 bytes.
					if( nameLen > 8 ){
						System.arraycopy( bytes, offset, entitlementId, 0, nameLen );
					} else {	//ServiceIdを付加して格納
						byte[] serviceId = ticket.getServiceId();
						int paddingSize = 0;
						for(;paddingSize < serviceId.length; paddingSize++){
							if( serviceId[paddingSize] == 0 ){
								break;
							}
						}
						System.arraycopy( serviceId, 0, entitlementId, 0, paddingSize );
						entitlementId[paddingSize++] = '-';
						System.arraycopy( bytes, offset, entitlementId, paddingSize, nameLen );
					}

					offset += nameLen;
					
					entitlement.setEntitlementId( entitlementId );

					// The record size is recomputed from the fields present: 1 + nameLen + 8, plus
					// 8 for an expiry date and 8 for the counts. For example, mark 0x63 (name 3,
					// both bits set) spans 1+3+8+8+8 = 28 bytes.
					int length = bytes.length - offset;
					DataInputStream	dis = new DataInputStream(
							new ByteArrayInputStream( bytes, offset, length ));
						
					entitlement.setCreatedDate( dis.readLong() );
					i = offset + 8;

					//有効期限はここに入る
					if( (mark & 0x20) != 0 ){
						//使用期限追記
						entitlement.setExpiredDate( dis.readLong() );
						i += 8;
					} else {
						entitlement.setExpiredDate( 0 );
					}

					//残り使用回数情報が含まれる場合
					if( (mark & 0x40) != 0 ){
						// Type 1 marks a count-based entitlement. The consumed count is read as a
						// signed int and made unsigned by adding 2^32, so -1 becomes 4294967295.
						entitlement.setType( 1 );
						entitlement.setRemainingCount( dis.readInt());
						long reserved_count = dis.readInt();
						//符号無し32bit整数として扱う
						if( reserved_count < 0 ){
							reserved_count += 0x100000000L;
						}
						entitlement.setConsumedCount( reserved_count );
						i += 8;
					} else {
						entitlement.setType( 0 );
					}
					
					dis.close();

					entitlements.add(entitlement);
				}
			} else {	// 旧来のパース
				// Below version 3.0, each entitlement is its own element array read by position.
				Element[] entitlement_infos = (Element[])ticket_info[idx].getValue();
				for( int i = 0; i < entitlement_infos.length; i++ )
				{
					Element[] ent_info = (Element[])entitlement_infos[i].getValue();
					Entitlement entitlement = null;
					// Version 2.1 (0x0201) and later build a full Entitlement, while 2.0 builds a
					// ShortEntitlement.
					if( structure_version >= 0x0201 )	//拡張エンタイトルメント
					{
						entitlement = new Entitlement();
					}
					else	//旧来の短いエンタイトルメント
					{
						entitlement = new ShortEntitlement();
					}
					
					int o = 0;
					entitlement.setEntitlementId( (byte[])ent_info[o++].getValue() );
					entitlement.setCreatedDate( (Long)ent_info[o++].getValue() );
					entitlement.setExpiredDate( (Long)ent_info[o++].getValue() );
					entitlement.setType( ((Integer)ent_info[o++].getValue()).intValue() );
					if( entitlement.getType() == 1 )
					{
						entitlement.setRemainingCount( 
								((Integer)ent_info[o++].getValue()).intValue() );
						//符号無し32bit整数として扱う
						entitlement.setConsumedCount(
								((Integer)ent_info[o++].getValue()).intValue() );
						if( entitlement.getConsumedCount() < 0){
							entitlement.setConsumedCount( entitlement.getConsumedCount() + 0x100000000L );
						}
					}
					// Any element left after the fixed fields is treated as the annotation.
					if( ent_info.length > o )
					{
						entitlement.setAnnotation( (byte[])ent_info[o].getValue() );
					}
				
					entitlements.add( entitlement );
				}
			}
			
			//エンタイトルメントの配列化
			Entitlement[] e_buffer = new Entitlement[entitlements.size()];
			entitlements.toArray(e_buffer);

			//エンタイトルメントを格納
			ticket.setEntitlements( e_buffer );
			
			//roles
			idx++;
			// The increment before this line steps past the entitlement element. Roles follow it,
			// each one a pair of role id and domain.
			Element[] rs = (Element[])ticket_info[idx++].getValue();
			ArrayList<Role> roles = new ArrayList<Role>();
				
			for(int i = 0; i < rs.length; i++ )
			{
				Element[] r = (Element[])rs[i].getValue();
				Role role = new Role();
				int o = 0;
				role.setRoleId( ((Integer)r[o++].getValue()).intValue() );
				role.setRoleDomain( (String)r[o++].getValue() );

				roles.add(role);
			}

			//ロールの格納
			Role[] r_buffer = new Role[roles.size()];
			roles.toArray(r_buffer);
			ticket.setRoles( r_buffer );
		
			// The platform element after the roles is read only from version 3.50 (0x0332) on,
			// which includes 4.0.
			if( structure_version >= 0x0332 )
			{
				ticket.setPlatform((byte[])ticket_info[idx++].getValue());
			}
		}
		catch( Exception e )
		{
			// The original exception is kept as the cause so the failing step can be inspected.
			throw new CredentialException( "Unknown structure ticket.", e );
		}
	}
	
	/**
	 * 指定されたバージョンがサポートされているか否かを判断します。
	 * @param major メジャーバージョン
	 * @param minor マイナーバージョン
	 * @return {@code true}はサポートされているバージョンであることを示します。
	 */
	static protected
	boolean isSupportedVersion( int major, int minor )
	{
		// Major 3 accepts any minor up to 0x63 (99); majors 2 and 4 accept only the listed minors.
		// Major 4 also takes every 3.0-and-later structure path above.
		return (major == 0x2 && minor == 0x0) ||	// v2.0のフォーマット
				(major == 0x2 && minor == 0x1) ||	// v2.1のフォーマット
				(major == 0x3 && minor <= 0x63) ||// v3.0から3.99のフォーマット
				(major == 0x4 && minor == 0x0);	// v4.0のフォーマット
	}
}
