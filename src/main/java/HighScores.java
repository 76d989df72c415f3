/*
 * Keeps a fixed table of five high scores in an RMS record store named HighScores, with record ids
 * 1 to 5 kept highest first by insertion. Each record holds an int score followed by a UTF name,
 * written with DataOutputStream. Each of the four score and name methods opens the store through
 * Initialize(), which creates and seeds it on first use, and closes it through CloseStore() before
 * returning, so the static handle is open only during a call. Read errors inside a call are
 * swallowed and give a default value, while failures opening, seeding or closing the store
 * propagate as RecordStoreException.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

class HighScores
{
	///////////////////////////////////////////////////////////////////////////////////////////////////
	// Members
	///////////////////////////////////////////////////////////////////////////////////////////////////

	private static RecordStore rs = null;

	/**
	 * Table size; record ids 1 to maxRecords hold the entries.
	 */
	private static int maxRecords = 5;

	///////////////////////////////////////////////////////////////////////////////////////////////////
	// Construction and destruction
	///////////////////////////////////////////////////////////////////////////////////////////////////


	public HighScores()
	{
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////
	// Initialize/Close
	///////////////////////////////////////////////////////////////////////////////////////////////////

	private static void Initialize() throws RecordStoreException
	{
		// Reopens the store after CloseStore() has nulled the handle; the true flag creates the
		// store if it does not exist.
		if(null == rs)
		{
			rs = RecordStore.openRecordStore("HighScores", true);
		}

		int numRecords = rs.getNumRecords();

		// A new store is seeded with five identical entries, score 0 and name AAA, so slots 1 to 5
		// exist before any getRecord or setRecord call.
		if(numRecords == 0)
		{
			String name = "AAA";
			int score = 0;
			byte[] b = null;
			ByteArrayOutputStream baos = null;
			DataOutputStream dos = null;
			try
			{
				baos = new ByteArrayOutputStream();
				dos = new DataOutputStream(baos);

				dos.writeInt(score);
				dos.writeUTF(name);
				b = baos.toByteArray();
				dos.close();
			}
			catch(IOException e)
			{
				// A serialisation failure is reported as RecordStoreException, the only checked
				// exception this method declares.
				throw new RecordStoreException();
			}
			dos = null;
			baos = null;

			for(int i=0; i < maxRecords; i++)
			{
				rs.addRecord(b, 0, b.length);
			}
		}
	}


	private static void CloseStore() throws RecordStoreException
	{
		if(null != rs)
		{
			rs.closeRecordStore();
			rs = null;
		}
	}


	///////////////////////////////////////////////////////////////////////////////////////////////////
	// Read/Write
	///////////////////////////////////////////////////////////////////////////////////////////////////

	public static int GetScore(int id) throws RecordStoreException
	{
		// Ids above 5 are rejected before the store is opened.
		if(id > maxRecords)
		{
			throw new IllegalArgumentException("HighScores.GetScore - invalid id: " + id);
		}

		int score = 0;

		Initialize();

		// A failed read leaves score at 0 instead of throwing, and the store is still closed.
		try
		{
			byte data[] = rs.getRecord(id);
			if(data != null)
			{
				ByteArrayInputStream bais = null;
				DataInputStream dis = null;
				try
				{
					bais = new ByteArrayInputStream(data);
					dis = new DataInputStream(bais);
					score = dis.readInt();
					dis.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		catch (RecordStoreException e)
		{
		}

		CloseStore();

		return score;
	}


	public static String GetName(int id) throws RecordStoreException
	{
		if(id > maxRecords)
		{
			throw new IllegalArgumentException("HighScores.GetName - invalid id: " + id);
		}

		// Returned unchanged when the record cannot be read.
		String name = "bad";

		Initialize();

		try
		{
			byte data[] = rs.getRecord(id);
			if(data != null)
			{
				ByteArrayInputStream bais = null;
				DataInputStream dis = null;
				try
				{
					bais = new ByteArrayInputStream(data);
					dis = new DataInputStream(bais);
					// Skips the score that comes before the name in each record.
					dis.readInt();
					name = dis.readUTF();
					dis.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		catch (RecordStoreException e)
		{
		}

		CloseStore();

		return name;
	}


	public static int GetLowestScore() throws RecordStoreException
	{
		int score = 0;

		Initialize();

		try
		{
			// The last slot holds the lowest score because insertions keep the table sorted
			// highest first.
			byte data[] = rs.getRecord(maxRecords);

			if(data != null)
			{
				ByteArrayInputStream bais = null;
				DataInputStream dis = null;
				try
				{
					bais = new ByteArrayInputStream(data);
					dis = new DataInputStream(bais);
					score = dis.readInt();
					dis.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		catch (RecordStoreException e)
		{
		}

		CloseStore();

		return score;
	}


	/**
	 * Finds the first slot whose score is not above the new one, shifts the later entries down
	 * while dropping the last, and writes the new entry there. With 50, 40, 30, 20, 10 and a new
	 * 35, index ends at 2, 30 and 20 move to slots 4 and 5, and 35 lands in slot 3. A score equal
	 * to an existing one goes above it.
	 */
	public static void InsertNewHighScore(int score, String name) throws RecordStoreException
	{
		Initialize();

		int index = 0;
		int i = 1;

		try
		{
			// move down the list until we find the correct place

			while(i < maxRecords+1)
			{
				byte data[] = rs.getRecord(i);

				if(data != null)
				{
					ByteArrayInputStream bais = null;
					DataInputStream dis = null;
					try
					{
						bais = new ByteArrayInputStream(data);
						dis = new DataInputStream(bais);
						int testScore = dis.readInt();
						dis.close();

						// index tracks the last slot with a higher score; at the first lower or
						// equal score, i is set to maxRecords so that the i++ below ends the loop.
						if(testScore > score)
						{
							index = i;
						}
						else // break out of the loop as we've found the correct position
						{
							i = maxRecords;
						}
					}
					catch(IOException e) {}
				}
				i++;
			}

			// index+1 is now the position we wish to insert.
			// The subsequent records need to be moved down.

			for(i=maxRecords; i > index+1; i--)
			{
				// Copies run from the bottom slot upward, so each record is read before it is
				// overwritten; the old last entry is discarded.
				byte data[] = rs.getRecord(i-1);
				rs.setRecord(i, data, 0, data.length);
			}

			//Insert score

			byte[] b = null;
			ByteArrayOutputStream baos = null;
			DataOutputStream dos = null;
			try
			{
				baos = new ByteArrayOutputStream();
				dos = new DataOutputStream(baos);

				dos.writeInt(score);
				dos.writeUTF(name);
				b = baos.toByteArray();
				dos.close();
				// Slot index+1 is the first one not holding a higher score.
				rs.setRecord(index+1, b, 0, b.length);
			}
			catch(Exception e) {}
			dos = null;
			baos = null;
		}
		catch (RecordStoreException e)
		{
		}

		// Runs even when a store error was swallowed above.
		CloseStore();
	}


	public static int getCapacity()
	{
		return maxRecords;
	}
}
