-- Sample data for the stand-in database: three municipalities, a few streets with numbered
-- address points (also near YKJ 3388428, 6953671) and place names. Locations are in
-- millimetres from the YKJ offsets; tilenumber is FeaturePointDataSet.tileForCoordinate
-- for squares of 2 000 000 mm.
INSERT INTO kunta (kuntanro, nimi1, nimi2) VALUES
(853, 'Turku', 'Åbo'),
(905, 'Vaasa', 'Vasa'),
(729, 'Saarijärvi', 'Saarijärvi');

INSERT INTO tienimi (tieref, nimi, kielikoodi, kuntanro) VALUES
(1001, 'Aurakatu', 1, 853), (1001, 'Auragatan', 2, 853),
(1002, 'Linnankatu', 1, 853), (1002, 'Slottsgatan', 2, 853),
(1003, 'Koulukatu', 1, 853), (1003, 'Skolgatan', 2, 853),
(2001, 'Kauppapuistikko', 1, 905), (2001, 'Handelsesplanaden', 2, 905),
(2002, 'Koulukatu', 1, 905), (2002, 'Skolgatan', 2, 905),
(3001, 'Asemantie', 1, 729),
(3002, 'Koulutie', 1, 729);

INSERT INTO osoitepiste (id, osoitenro, tieref, sijainti, tilenumber) VALUES
(1, 1, 1001, ROW(239827000, 713872000), 382107),
(2, 2, 1001, ROW(239852000, 713887000), 382107),
(3, 3, 1001, ROW(239877000, 713872000), 382107),
(4, 4, 1001, ROW(239902000, 713887000), 382107),
(5, 5, 1001, ROW(239927000, 713872000), 382107),
(6, 6, 1001, ROW(239952000, 713887000), 382107),
(7, 7, 1001, ROW(239977000, 713872000), 382107),
(8, 8, 1001, ROW(240002000, 713887000), 382108),
(9, 9, 1001, ROW(240027000, 713872000), 382108),
(10, 10, 1001, ROW(240052000, 713887000), 382108),
(11, 11, 1001, ROW(240077000, 713872000), 382108),
(12, 12, 1001, ROW(240102000, 713887000), 382108),
(13, 1, 1002, ROW(239148000, 713642000), 382107),
(14, 3, 1002, ROW(239173000, 713657000), 382107),
(15, 5, 1002, ROW(239198000, 713642000), 382107),
(16, 7, 1002, ROW(239223000, 713657000), 382107),
(17, 2, 1003, ROW(240341000, 714115000), 383181),
(18, 4, 1003, ROW(240366000, 714130000), 383181),
(19, 6, 1003, ROW(240391000, 714115000), 383181),
(20, 1, 2001, ROW(228430000, 1010618000), 541979),
(21, 2, 2001, ROW(228455000, 1010633000), 541979),
(22, 3, 2001, ROW(228480000, 1010618000), 541979),
(23, 4, 2001, ROW(228505000, 1010633000), 541979),
(24, 5, 2001, ROW(228530000, 1010618000), 541979),
(25, 6, 2001, ROW(228555000, 1010633000), 541979),
(26, 8, 2002, ROW(228861000, 1010918000), 541979),
(27, 10, 2002, ROW(228886000, 1010933000), 541979),
(28, 1, 3001, ROW(388368000, 953661000), 510942),
(29, 2, 3001, ROW(388393000, 953676000), 510942),
(30, 3, 3001, ROW(388418000, 953661000), 510942),
(31, 4, 3001, ROW(388443000, 953676000), 510942),
(32, 5, 3001, ROW(388468000, 953661000), 510942),
(33, 6, 3001, ROW(388493000, 953676000), 510942),
(34, 7, 3001, ROW(388518000, 953661000), 510942),
(35, 11, 3002, ROW(388728000, 954071000), 512015),
(36, 13, 3002, ROW(388753000, 954086000), 512015);

INSERT INTO hakunimi (id, nimi, kuntanro, sijainti, nr_paikkatyyppikoodi) VALUES
(1, 'Ruissalo', 853, ROW(233223000, 711950000), '330'),
(2, 'Kupittaa', 853, ROW(241384000, 713257000), '120'),
(3, 'Hirvensalo', 853, ROW(236440000, 710596000), '330'),
(4, 'Palosaari', 905, ROW(228011000, 1011661000), '120'),
(5, 'Vaskiluoto', 905, ROW(226359000, 1010121000), '330'),
(6, 'Onkilahti', 905, ROW(229223000, 1010999000), '210'),
(7, 'Hirvijärvi', 729, ROW(387488000, 954773000), '210');

INSERT INTO koodisto (koodisto, koodi, kieli, selitys) VALUES
('hakunimiluokka', '120', 'FI', 'Kylä, kaupunginosa tai kulmakunta'),
('hakunimiluokka', '120', 'sv-FI', 'By, stadsdel eller område'),
('hakunimiluokka', '210', 'FI', 'Järvi'),
('hakunimiluokka', '210', 'sv-FI', 'Sjö'),
('hakunimiluokka', '330', 'FI', 'Saari'),
('hakunimiluokka', '330', 'sv-FI', 'Ö');
