/*
 * Parses JSON text into Java values by recursive descent over a CharacterIterator: objects become
 * LinkedHashMaps, arrays ArrayLists, numbers Long, Double, BigInteger or BigDecimal, true and
 * false Booleans. parseValue reads one token and dispatches, while parseObject and parseArray call
 * it repeatedly and check the token field against the end markers to see where a container closes.
 * Iterator, current character, token and one shared buffer are instance state, so a parser handles
 * one input at a time.
 */
package com.valtarex.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple Json parser
 *
 */
public class JsonParser 
{
	
	/**
	 * Unique objects compared by identity against token, so no parsed value can be mistaken for
	 * punctuation.
	 */
	protected static final Object OBJECT_END = new Object();
	protected static final Object ARRAY_END  = new Object();
	protected static final Object COLON = new Object();
	protected static final Object COMMA = new Object();

	protected static Map<Character,Character> ESCAPES = new HashMap<Character,Character>();

	static 
	{
		ESCAPES.put('"', '"');
		ESCAPES.put('\\', '\\');
		ESCAPES.put('/', '/');
		ESCAPES.put('b', '\b');
		ESCAPES.put('f', '\f');
		ESCAPES.put('n', '\n');
		ESCAPES.put('r', '\r');
		ESCAPES.put('t', '\t');
	}

	protected CharacterIterator iterator;
	protected char current;
	protected Object token;
	protected StringBuffer buffer;
	
	public JsonParser()
	{
		buffer = new StringBuffer();
	}
	
	/**
	 * Reset the parser's state.
	 */
	public void reset()
	{
		iterator = null;
		current = 0;
		token = null;
		buffer.setLength(0);
	}
	
	/**
	 * @return the current character
	 */
	protected char next()
	{
		this.current = iterator.next();
		return current;
	}
	
	/**
	 * Skip any whitespace in the parsed string
	 */
	protected void skipWhitespace()
	{
		while (Character.isWhitespace(current))
		{
			next();			
		}
	}

    /**
	 * Parses the Json passed in with the provided iterator.
	 *
	 * @param iterator the iterator to read
	 * @param pos where to start: 0 at the first character, 1 at the current character, 2 at the next character
	 * @return the parsed object
	 */
	public Object parse(CharacterIterator iterator, int pos) {
		reset();
		
				this.iterator = iterator;
		switch (pos) {
		  case 0:
		    this.current = iterator.first();
		    return parseValue();
		  case 1:
		    this.current = iterator.current();
		    return parseValue();
		  case 2:
		    this.current = iterator.next();
		    return parseValue();
		  default:
  			return parseValue();
  		}
  	}

	/**
	 * @see #parse(CharacterIterator,int)
	 */
	public Object parse(String input)
	{
		return parse(new StringCharacterIterator(input), 0);
	}
	
	protected Object parseValue()
	{
		this.skipWhitespace(); 
		char ch = this.current;
 		// The character is consumed before dispatch, so a nested parser starts just after the
 		// opening brace, bracket or quote.
 		this.next();
 		
		switch (ch)
		{
			case '{':
				// token is assigned after the nested call returns, replacing the end marker the
				// inner loop left there, so the enclosing loop sees a value, not an end marker.
				this.token = parseObject();
				break;
			case '}':
				this.token = OBJECT_END;
				break;
			case '[':
				this.token = parseArray();
				break;
			case ']':
				this.token = ARRAY_END;
				break;
			case ',':
				this.token = COMMA;
				break;
			case '"':
				this.token = parseString();
				break;
			// Create a Boolean object for true
			case 't':
				// The three letters after 't' are skipped by count without being checked; 'f' and
				// 'n' below do the same for four and three.
				this.next();
				this.next();
				this.next();
				this.token = Boolean.TRUE;
				break;
			// Create a Boolean object for false
			case 'f':
				this.next();
				this.next();
				this.next();
				this.next();
				this.token = Boolean.FALSE;
				break;
			// Create a null object for null
			case 'n':
				this.next();
				this.next();
				this.next();
				this.token = null;
				break;
			case ':':
				this.token = COLON;
				break;
			default:
				// step back and read a number; anything else, or the end of input, is not read again
				if (Character.isDigit(ch) || ch == '-')
				{
					// Steps back onto the digit or minus already consumed so parseNumber sees the
					// whole number.
					this.current = this.iterator.previous();
					this.token = parseNumber();
				}
				break;
		}
		
		return this.token;
	}

	protected Object parseObject()
	{
		Object name;
		Object val;
		
		Map<Object,Object> result = new LinkedHashMap<Object,Object>();
		
		name = parseValue();
		
		// Each round reads the colon, the value, then a comma or '}'. For {"a":1} this puts a=1,
		// then '}' sets OBJECT_END and ends the loop; {} never enters it.
		while (this.token != OBJECT_END && this.current != CharacterIterator.DONE)
		{
			// read ':' token
			parseValue();
			if (this.token == OBJECT_END)
			{
				break;
			}
			
			val = parseValue();
			
			// A repeated name replaces the earlier value but keeps the first position in the map's
			// order.
			result.put(name, val);
			
			if (parseValue() == COMMA)
			{
				name = parseValue();
			}
		}
		
		return result;
	}

	protected Object parseArray()
	{
		List<Object> results = new ArrayList<Object>();
		Object val = parseValue();

		// For [1,2] the loop adds 1, reads the comma and 2, adds 2, then reads ']' and stops; []
		// returns an empty list.
		while (this.token != ARRAY_END && this.current != CharacterIterator.DONE)
		{
			results.add(val);
			
		
			if (parseValue() == COMMA)
			{
				val = parseValue();
			}
		}
		
		return results;
	}

	protected Object parseNumber()
	{
        Number number;
        int length = 0;
        boolean isDouble = false;
        
        this.buffer.setLength(0);
        
        if (current == '-')
        {
			this.appendCurrent();
		}
		
        // length counts integer and fraction digits only, not sign or exponent; for -12.5e3 it is
        // 3.
        length += this.readDigits();
        
        if (current == '.')
        {
			this.appendCurrent();
			length += this.readDigits();
			isDouble = true;
		}
        
        if (current == 'e' || current == 'E')
        {
			this.appendCurrent();
			
			if (current == '+' || current == '-')
			{
				this.appendCurrent();
			}
			
			this.readDigits();
			isDouble = true;
		}
		
		String numberStr = this.buffer.toString();
		
		if (isDouble)
		{
			if (length < 17)
            {
                number = Double.valueOf(numberStr);
            }
            else
            {
                number = new BigDecimal(numberStr);
            }
		}
		else
		{
			// Long holds every 18-digit integer, but 19 digits may exceed Long.MAX_VALUE, so those
			// and longer go to BigInteger.
			if (length < 19)
            {
                number = Long.valueOf(numberStr);
            }
            else
            {
                number = new BigInteger(numberStr);
            }
		}
		
		return number;
	}

	protected int readDigits()
	{
		int len = 0;
		while (Character.isDigit(current) == true)
		{
			this.appendCurrent();
			len++;			
		}	
		
		return len; 
	}

	protected Object parseString()
	{
		this.buffer.setLength(0);
		
		while (current != '"' && current != CharacterIterator.DONE)
		{
			if (current == '\\')
			{
				this.next();
				
				if (current == 'u')
				{
					// readUnicodeEscape leaves current on the last hex digit, which appendChar
					// then steps past.
					this.appendChar(readUnicodeEscape());
				}
				else
				{
					// An unknown escape letter is neither appended nor consumed, so the loop then
					// copies it as a plain character: a backslash followed by q gives q.
					Character value = ESCAPES.get(this.current);
					if (value != null)
					{
						this.appendChar(value);
					}
				}
			}
			else
			{
				this.appendCurrent();
			}
			
		}

		// skip ending quote
		this.next();
 		
		return this.buffer.toString();
	}

	protected void appendChar(char ch)
	{
		this.buffer.append(ch);
		this.next();
	}

	protected void appendCurrent()
	{
		this.appendChar(this.current);
	}
	
	protected char readUnicodeEscape()
	{
		int value = 0;
			
		for (int index = 0; index < 4; index += 1)
		{
			// Each of the four rounds advances first, so reading begins at the character after
			// 'u'. For 00e9 the value goes 0, 0, 14, then 14*16+9 = 233.
			switch (this.next())
			{
				case '0':
				case '1': 
				case '2': 
				case '3':
				case '4':
				case '5': 
				case '6':
				case '7':
				case '8':
				case '9': 
					value = (value << 4) + this.current - '0';
					break;
				case 'a':
				case 'b': 
				case 'c':
				case 'd':
				case 'e': 
				case 'f':
					value = (value << 4) + (this.current - 'a') + 10;
					break;
				case 'A':
				case 'B': 
				case 'C':
				case 'D':
				case 'E': 
				case 'F':
					value = (value << 4) + (this.current - 'A') + 10;
					break;
			}
		}

		return (char)value;
	}

}
