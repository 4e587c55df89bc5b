-- Paikkatietovaraston taulut, joita haut lukevat.
-- Sijainti on millimetreinä YKJ:n origosta 3 000 000 m, 6 000 000 m.
CREATE TYPE piste AS (x numeric, y numeric);

CREATE TABLE kunta (
  kuntanro integer PRIMARY KEY,
  nimi1 varchar(100) NOT NULL,
  nimi2 varchar(100)
);

-- Tien nimi kielittäin: kielikoodi 1 suomi, 2 ruotsi, 3-5 saame
CREATE TABLE tienimi (
  tieref integer NOT NULL,
  nimi varchar(100) NOT NULL,
  kielikoodi integer NOT NULL,
  kuntanro integer NOT NULL REFERENCES kunta,
  PRIMARY KEY (tieref, kielikoodi)
);

CREATE TABLE osoitepiste (
  id integer PRIMARY KEY,
  osoitenro integer NOT NULL,
  tieref integer NOT NULL,
  sijainti piste NOT NULL,
  tilenumber integer
);
CREATE INDEX osoitepiste_tilenumber ON osoitepiste (tilenumber);
CREATE INDEX osoitepiste_tieref ON osoitepiste (tieref, osoitenro);

CREATE TABLE hakunimi (
  id integer PRIMARY KEY,
  nimi varchar(100) NOT NULL,
  kuntanro integer NOT NULL REFERENCES kunta,
  sijainti piste NOT NULL,
  nr_paikkatyyppikoodi varchar(10) NOT NULL
);

-- Koodistojen selitykset kielittäin
CREATE TABLE koodisto (
  koodisto varchar(50) NOT NULL,
  koodi varchar(10) NOT NULL,
  kieli varchar(10) NOT NULL,
  selitys varchar(200) NOT NULL,
  PRIMARY KEY (koodisto, koodi, kieli)
);
